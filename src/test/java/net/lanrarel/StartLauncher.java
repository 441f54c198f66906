/*
 * Runs MainActivity under Robolectric against the local data server and prints a text report of
 * two map states instead of asserting anything. It first waits for density cells in
 * ShipOverlay.instance, prints the visible texts of the view tree and counts the cells drawn. Then
 * it centres on the cell with the highest count at zoom 7, waits for Vessel.vessels to fill,
 * recentres on one ship and waits until ship icons are drawn. Each draw call renders the overlays
 * afresh into an off-screen CountingCanvas, so every count reflects the map's current state.
 */
package net.lanrarel;

import static net.lanrarel.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;

import app.map.DensityCell;
import app.map.ShipOverlay;
import app.map.VesselOverlay;

/**
 * The start: runs the stand-in data server and MainActivity under Robolectric, waits for the
 * first data and prints what the screen shows. Not a test; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        // The first server answer fills items; printing before it arrives would report no cells,
        // and the busiest-cell loop below relies on items being non-empty.
        waitFor(() -> ShipOverlay.instance != null && !ShipOverlay.instance.items.isEmpty());
        MapView map = main.mapFragment.mapView;
        System.out.println("== Main screen");
        printTexts(main.getWindow().getDecorView());
        System.out.println("Map centre " + map.getMapCenter().latitude + ", " + map.getMapCenter().longitude
                + " zoom " + map.getZoomLevelDouble() + ": " + ShipOverlay.instance.items.size()
                + " density cells from the server, " + draw(map).rects + " drawn");

        // Zoomed in on the busiest cell, the map asks for the ships in the visible area.
        DensityCell busiest = null;
        // Linear scan for the largest count; the strict > keeps the first of several equal cells
        // in items order.
        for (Object item : ShipOverlay.instance.items) {
            DensityCell cell = (DensityCell) item;
            if (busiest == null || cell.count > busiest.count) {
                busiest = cell;
            }
        }
        // The midpoint of the cell's corners, e.g. a cell from 50,0 to 55,5 gives the centre 52.5,
        // 2.5.
        map.getController().setCenter(new GeoPoint((busiest.southWest.latitude + busiest.northEast.latitude) / 2,
                (busiest.southWest.longitude + busiest.northEast.longitude) / 2));
        map.getController().setZoom(7.0);
        // Advances Robolectric's main looper by 100 ms so that tasks posted after the centre and
        // zoom change run before the wait for ships.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> !Vessel.vessels.isEmpty());
        // Any ship will do; the iteration order of Vessel.vessels decides which one comes first.
        Vessel first = (Vessel) Vessel.vessels.values().iterator().next();
        map.getController().setCenter(first.position);
        // The condition calls draw anew on each check, so this waits until a ship bitmap actually
        // lands on the canvas at the new centre.
        waitFor(() -> draw(map).bitmaps > 0);
        System.out.println("== Zoomed in on the busiest cell (" + busiest.count + " ships), centred on " + first.getDisplayName());
        System.out.println("Map centre " + map.getMapCenter().latitude + ", " + map.getMapCenter().longitude
                + " zoom " + map.getZoomLevelDouble() + ": " + Vessel.vessels.size() + " ships from the server, "
                + draw(map).bitmaps + " drawn");
    }

    /**
     * Depth-first walk; a view that is not shown returns at once, which also skips its whole
     * subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Editable views such as EditText are TextViews too; an empty one is printed by its
            // hint, e.g. "(hint) Search", and one with neither text nor hint prints nothing.
            if (text.getText().length() > 0 || text.getHint() != null) {
                System.out.println("  " + view.getClass().getSimpleName() + ": "
                        + (text.getText().length() > 0 ? text.getText() : "(hint) " + text.getHint()));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    // Draws the density and ship overlays as the map does, counting what they draw.
    private static CountingCanvas draw(MapView map) {
        // A new bitmap the size of the map, so both counters start at zero on every call; the map
        // must already be laid out, since a zero width or height makes createBitmap throw.
        CountingCanvas canvas = new CountingCanvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        // The density overlay is drawn only while its added flag is set, whereas
        // VesselOverlay.instance is drawn unconditionally and so must already exist.
        if (ShipOverlay.instance.added) {
            ShipOverlay.instance.draw(canvas, map);
        }
        VesselOverlay.instance.draw(canvas, map);
        return canvas;
    }

    /** Counts the cells (rectangles) and ship icons (bitmaps) the map's overlays draw. */
    static class CountingCanvas extends Canvas {
        int rects;
        int bitmaps;

        CountingCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        /**
         * Only this drawRect(Rect, Paint) overload is counted; rectangles drawn through RectF or
         * float overloads pass by uncounted.
         */
        @Override
        public void drawRect(Rect rect, Paint paint) {
            rects++;
            super.drawRect(rect, paint);
        }

        /**
         * Likewise only drawBitmap(Bitmap, float, float, Paint) counts; other drawBitmap overloads
         * are not overridden.
         */
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmaps++;
            super.drawBitmap(bitmap, left, top, paint);
        }
    }
}
