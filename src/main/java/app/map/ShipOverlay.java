package app.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;
import app.render.CompatHelper;

/**
 * Draws the density cells as translucent blue rectangles, with count labels when zoomed in far
 * enough. OverlayRefresher fills items; draw reads it while holding the lock on items. addToMap
 * and removeFromMap use the added flag so that the overlay is inserted into or removed from the
 * map's overlay list at most once.
 */
public final class ShipOverlay extends Overlay {
    /**
     * Set by the constructor, so it refers to the most recently created overlay.
     */
    public static ShipOverlay instance;
    public final ArrayList items;
    public long lastUpdate;
    public boolean added;

    @Override
    public final void draw(Canvas canvas, MapView mapView) {
        // No cells are drawn while PolylineHolder.count is positive.
        if (PolylineHolder.count > 0) {
            return;
        }
        double width = mapView.getLongitudeSpanDouble();
        double height = mapView.getLatitudeSpanDouble();
        // Cells are drawn only when at least 5.1 degrees of latitude are visible.
        if (height >= 5.1) {
            Paint shipPaint = new Paint();
            shipPaint.setStyle(Paint.Style.FILL);
            shipPaint.setFlags(shipPaint.getFlags() & ~Paint.ANTI_ALIAS_FLAG);
            shipPaint.setAntiAlias(false);
            ArrayList rects = new ArrayList();
            Projection projection = mapView.getProjection();
            TextPaint text = new TextPaint();
            text.setColor(0xFF0F79D6);
            text.setTextSize(20.0f);
            text.setTextAlign(Paint.Align.CENTER);
            text.setTypeface(Typeface.DEFAULT);
            synchronized (items) {
                for (DensityCell item : (ArrayList<DensityCell>) items) {
                    Point topL = new Point();
                    Point bottomR = new Point();
                    // Alpha is 255 times the cell opacity; 0.4 gives 102.
                    shipPaint.setColor(Color.argb((int) (255 * (item.opacity)), 77, 177, 227));
                    projection.toPixels(item.southWest, topL);
                    projection.toPixels(item.northEast, bottomR);
                    // Only a cell whose projected corners keep their expected order is drawn;
                    // otherwise an empty Rect is stored, so rects stays index-aligned with items
                    // for the label pass.
                    if (topL.x <= bottomR.x && bottomR.y <= topL.y) {
                        Rect rect = new Rect(topL.x, bottomR.y, bottomR.x, topL.y);
                        rects.add(rect);
                        canvas.drawRect(rect, shipPaint);
                    } else {
                        rects.add(new Rect());
                    }
                }
                // Labels need a zoom above 3.5 and either a longitude span under 30 or a latitude
                // span under 45 degrees.
                if (mapView.getZoomLevelDouble() > 3.5 && (width < 30 || height < 45)) {
                    int s = items.size();
                    for (int i = 0; i < s; i++) {
                        Object item = items.get(i);
                        DensityCell aItem = (DensityCell) item;
                        Object r = rects.get(i);
                        Rect rect = (Rect) r;
                        if (!rect.isEmpty()) {
                            // Each count is centred on its cell's rectangle; empty rectangles get
                            // no label.
                            canvas.drawText(String.valueOf(aItem.count), rect.left + rect.width() / 2.0f, rect.bottom - rect.height() / 2.0f, text);
                        }
                    }
                }
            }
        }
        mapView.getProjection();
    }

    public final void removeFromMap() {
        MapFragment map = MapFragment.instance;
        MapView mapView = CompatHelper.getAppInstance().getMapView();
        // The check and the list change under the overlays lock stop duplicate removal; the map is
        // redrawn either way.
        if (added) {
            List overlays = mapView.getOverlays();
            synchronized (overlays) {
                mapView.getOverlays().remove(this);
                added = false;
            }
        }
        mapView.postInvalidate();
    }

    public final void addToMap() {
        MapFragment map = MapFragment.instance;
        MapView mapView = CompatHelper.getAppInstance().getMapView();
        // Because of the guard, calling this again does not add a second copy to the overlay list.
        if (!added) {
            List overlays = mapView.getOverlays();
            synchronized (overlays) {
                mapView.getOverlays().add(this);
                added = true;
            }
        }
        mapView.postInvalidate();
    }

    public ShipOverlay() {
        instance = this;
        items = new ArrayList();
    }
}
