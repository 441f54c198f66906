/*
 * Robolectric tests that drive the main map the way a user would. They cover server density cells
 * at wide zoom, ship loading and dropping at close zoom, ship icons, tapping ships, tile provider
 * choice, the ship-type filter, the GPS fix and track lines. Recorder replaces pixel checks with
 * lists of the draw calls. Tests wait on server replies and on main-looper time, so the order of
 * moves and waits matters.
 */
package app.map;

import static net.lanrarel.AppTestSupport.controller;
import static net.lanrarel.AppTestSupport.startMain;
import static net.lanrarel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mylocation.GpsOverlay;
import net.lanrarel.MainActivity;
import net.lanrarel.R;
import net.lanrarel.Vessel;
import net.lanrarel.VesselActivity;
import net.lanrarel.VesselMessageHandler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    MapView map;

    /** Records what the map draws. */
    static final class Recorder extends Canvas {
        /**
         * Colours are masked to RGB so alpha does not affect matches; expected colours are masked
         * the same way.
         */
        final List<Integer> rectColors = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        final List<Paint> bitmapPaints = new ArrayList<>();
        int paths;

        Recorder() {
            // A 480×800 bitmap gives the canvas a real target to draw into.
            super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        }

        @Override public void drawRect(Rect r, Paint p) { rectColors.add(p.getColor() & 0xFFFFFF); }
        @Override public void drawText(String t, float x, float y, Paint p) { texts.add(t); }
        /**
         * One entry per drawn bitmap, which for ships is one per icon. A null paint is kept too,
         * which tells unfaded icons from faded ones.
         */
        @Override public void drawBitmap(Bitmap b, float l, float t, Paint p) { bitmapPaints.add(p); }
        /**
         * Counts drawPath calls, which is how track lines show up.
         */
        @Override public void drawPath(Path path, Paint p) { paths++; }
    }

    @Before
    public void setUp() throws Exception {
        // an earlier test's request may still be answered: let it land first
        VesselMessageHandler handler = VesselMessageHandler.instance;
        if (handler != null) {
            // PENDING means the task has not started, so only a running request is waited out. The
            // idle then runs its reply's UI work.
            waitFor(() -> handler.task == null || handler.task.getStatus() == AsyncTask.Status.PENDING);
            shadowOf(Looper.getMainLooper()).idle();
        }
        map = startMain().mapFragment.mapView;
    }

    void restart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        map = MainActivity.instance.mapFragment.mapView;
    }

    /** Moves the map as a user would and lets the map listener's 100 ms pass. */
    void moveTo(double lat, double lon, double zoom) {
        map.getController().setCenter(new GeoPoint(lat, lon));
        map.getController().setZoom(zoom);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    Recorder draw() {
        Recorder canvas = new Recorder();
        map.draw(canvas);
        return canvas;
    }

    Vessel vessel(int mmsi, int type, double lat, double lon) {
        // The vessel gets a fixed name, "TEST " plus its MMSI, which lets tests match titles.
        Vessel v = new Vessel(mmsi);
        v.boatType = type;
        v.name = "TEST " + mmsi;
        v.position = new GeoPoint(lat, lon);
        return v;
    }

    void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so it counts as a plain tap,
        // not a long press.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the map options sheet and clicks one of its rows. */
    void option(int id) {
        MainActivity.instance.findViewById(R.id.mapOptionsButton).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).performClick();
    }

    @Test
    public void wideZoomDrawsTheServersDensityCellsWithCountsAlsoAfterARotation() throws Exception {
        // The map must already be laid out, or draws and projections would have nothing to work
        // with.
        assertTrue(map.getWidth() > 0);
        waitFor(() -> ShipOverlay.instance != null && ShipOverlay.instance.items.size() > 0);
        assertTrue(ShipOverlay.instance.added);
        // At the starting zoom no counts are drawn.
        assertTrue(draw().texts.isEmpty());
        // counts show from zoom 3.5 on
        moveTo(55.0, 15.0, 4.0);
        Recorder canvas = draw();
        // At zoom 4 the cells are drawn in this colour, and the single cell here carries the count
        // "1".
        assertTrue(canvas.rectColors.contains(Color.rgb(77, 177, 227) & 0xFFFFFF));
        assertTrue(canvas.texts.contains("1"));

        Configuration landscape = new Configuration(MainActivity.instance.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // After the rotation the activity keeps the same MapView, and the cells are still drawn.
        assertSame(map, MainActivity.instance.mapFragment.mapView);
        assertTrue(draw().rectColors.contains(Color.rgb(77, 177, 227) & 0xFFFFFF));
        moveTo(54.6, 18.7, 8.0);
        // At zoom 8 the cells give way to ship icons, two in this area.
        waitFor(() -> draw().bitmapPaints.size() == 2);
    }

    @Test
    public void closeZoomLoadsShipsThatStayOnPansUntilTheRefreshDropsThoseLeftOut() throws Exception {
        moveTo(54.6, 18.7, 8.0);
        // At close zoom the density overlay is taken off the map.
        assertFalse(ShipOverlay.instance.added);
        waitFor(() -> Vessel.vessels.containsKey(351003210) && VesselOverlay.instance.lastUpdate > 0);
        assertTrue(Vessel.vessels.containsKey(636880010));
        assertEquals(2, draw().bitmapPaints.size());
        // GDANSK BAY lies still
        assertEquals(R.drawable.ta_s, ((Vessel) Vessel.vessels.get(351003210)).flags);

        moveTo(36.0, -4.0, 8.0);
        waitFor(() -> Vessel.vessels.containsKey(224770045));
        // Panning to another area loads its ships while keeping the ones loaded before.
        assertTrue(Vessel.vessels.containsKey(351003210));
        moveTo(54.6, 18.7, 8.0);
        assertEquals(2, draw().bitmapPaints.size());

        moveTo(36.0, -4.0, 8.0);
        // Zeroing lastUpdate makes the refresh due at once. The refresh then drops ships outside
        // the current view, such as the one near Gdańsk.
        VesselOverlay.instance.lastUpdate = 0;
        MapFragment.instance.refreshShipsIfDue();
        waitFor(() -> !Vessel.vessels.containsKey(351003210));
        assertTrue(Vessel.vessels.containsKey(224770045));

        moveTo(50.0, 20.0, 3.0);
        // Zooming back out to 3 puts the density overlay back.
        assertTrue(ShipOverlay.instance.added);
    }

    @Test
    public void shipIconsFollowTypeAndHeading() throws Exception {
        moveTo(53.0, 3.3, 7.0);
        waitFor(() -> Vessel.vessels.containsKey(244010287) && VesselOverlay.instance.lastUpdate > 0);
        draw();
        // Each icon comes from the ship type together with its heading.
        assertEquals(R.drawable.cs_15, ((Vessel) Vessel.vessels.get(244630512)).flags);
        assertEquals(R.drawable.tu_90, ((Vessel) Vessel.vessels.get(244010287)).flags);
        assertEquals(R.drawable.ta_315, ((Vessel) Vessel.vessels.get(235104773)).flags);
        // no heading given: the course turns the icon
        Vessel noHeading = vessel(211000222, 15, 53.0, 3.3);
        noHeading.speed = 3.2f;
        noHeading.course = 310;
        noHeading.draught = 5.5f;
        draw();
        // Course 310 is expected to pick the 315 icon.
        assertEquals(R.drawable.fb_315, noHeading.flags);
    }

    @Test
    public void tappingAShipOpensItsWindowAndTheWindowOpensTheDetails() throws Exception {
        waitFor(() -> VesselOverlay.instance != null);
        Vessel v = vessel(211000111, 10, 50.0, 20.0);
        Point p = map.getProjection().toPixels(v.position, null);
        // A tap 20 px off the ship's pixel still hits it.
        tap(p.x + 20, p.y - 20);
        assertSame(v, VesselOverlay.instance.selectedShip);
        TextView title = VesselOverlay.instance.infoWindow.view.findViewById(R.id.bubble_title);
        assertEquals("TEST 211000111", title.getText().toString());
        // The info window is attached to the map itself.
        assertSame(map, VesselOverlay.instance.infoWindow.view.getParent());
        VesselOverlay.instance.infoWindow.view.performClick();
        Intent started = shadowOf(MainActivity.instance).getNextStartedActivity();
        assertEquals(VesselActivity.class.getName(), started.getComponent().getClassName());
        // Clicking the window opens VesselActivity with the vessel's MMSI in the "VesselMMSI"
        // extra.
        assertEquals(211000111, started.getIntExtra("VesselMMSI", 0));

        tap(p.x + 100, p.y + 100);
        assertNull(VesselOverlay.instance.selectedShip);
        // A tap away from the ship clears the selection and detaches the window.
        assertNull(VesselOverlay.instance.infoWindow.view.getParent());
    }

    @Test
    public void chosenMapProviderSurvivesARestart() {
        assertEquals("Maritime", map.getTileSource().name());
        option(R.id.mapoptions_maptype);
        // List item 0 switches the tiles from "Maritime" to "OSM", and the choice is still in
        // place after a restart.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("OSM", map.getTileSource().name());
        restart();
        assertEquals("OSM", map.getTileSource().name());
    }

    @Test
    public void shipTypeFilterHidesOtherTypesSurvivesARestartAndClears() throws Exception {
        waitFor(() -> VesselOverlay.instance != null);
        vessel(211000111, 10, 50.0, 20.0);
        vessel(211000222, 9, 51.0, 21.0);
        option(R.id.mapoptions_filter);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Finds the list row by its displayed type text, so the test does not depend on list
            // order.
            if (Vessel.boatTypeText(10).equals(list.getItemAtPosition(i).toString())) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the type-10 vessel is drawn once the filter is applied.
        assertEquals(1, draw().bitmapPaints.size());

        restart();
        assertTrue(MapFragment.instance.shipTypeFilter.get(10));
        // After a restart the filter holds exactly the one chosen type.
        assertEquals(1, MapFragment.instance.shipTypeFilter.cardinality());

        option(R.id.mapoptions_filter);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button removes the filter entirely, and the cleared state also survives a
        // restart.
        assertNull(MapFragment.instance.shipTypeFilter);
        restart();
        assertNull(MapFragment.instance.shipTypeFilter);
    }

    @Test
    public void myLocationCentresOnTheFixAndGoesAfter15Seconds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) MainActivity.instance.getSystemService(Context.LOCATION_SERVICE);
        // Location needs both the permission and an enabled GPS provider before the option can
        // take a fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        option(R.id.mapoptions_gps);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.33);
        fix.setLongitude(18.07);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        waitFor(() -> gpsOverlays() == 1);
        assertEquals(59.33, map.getMapCenter().latitude, 1e-6);
        assertEquals(18.07, map.getMapCenter().longitude, 1e-6);
        // The first fix adds one GpsOverlay and centres the map on it at zoom 14.
        assertEquals(14, map.getZoomLevel());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Fifteen seconds after the fix the overlay is gone.
        assertEquals(0, gpsOverlays());
    }

    int gpsOverlays() {
        int n = 0;
        for (Object o : map.getOverlays()) {
            n += o instanceof GpsOverlay ? 1 : 0;
        }
        return n;
    }

    @Test
    public void trackReplyDrawsALineAndClearingRemovesIt() throws Exception {
        waitFor(() -> VesselOverlay.instance != null);
        vessel(244630512, 10, 54.0, 4.0);
        vessel(244010287, 3, 52.0, 4.0);
        // Asks the server for the track of vessel 244630512.
        VesselMessageHandler.postMessageWithArgs(21, new Object[] {244630512, 8 * 3600, 0});
        // count rises only when a track line is actually added to the map.
        waitFor(() -> PolylineHolder.count == 1);
        Recorder canvas = draw();
        assertEquals(1, canvas.paths);
        // the ship without a track is faded, the other not
        assertTrue(canvas.bitmapPaints.contains(null));
        // The vessel with a track keeps a null paint. The other vessel is drawn with a paint at
        // alpha 64.
        assertEquals(1, canvas.bitmapPaints.stream().filter(paint -> paint != null && paint.getAlpha() == 64).count());

        app.render.CompatHelper.refreshAll();
        // Refreshing everything resets the line count to zero, and the map draws no paths.
        assertEquals(0, PolylineHolder.count);
        assertEquals(0, draw().paths);
    }
}
