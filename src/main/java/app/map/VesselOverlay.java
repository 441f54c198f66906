/*
 * Draws the vessels of the shared Vessel.vessels map onto the map and turns taps into a selection.
 * draw skips vessels that have no position, lie outside the widened visible area or fail the
 * ship-type filter. It resolves each vessel's icon once into vessel.flags, decodes each drawable
 * once into bitmapCache, and rings followed ships from FleetStore. onSingleTapConfirmed finds the
 * nearest vessel and hands it to selectShip or clearSelection, which move the one ShipInfoWindow
 * and redraw the map. Both the tap and selectShip compare against selectedShip with
 * Objects.equals.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.render.CompatHelper;
import store.FleetStore;

import net.lanrarel.R;
import net.lanrarel.ShipInfoWindow;
import net.lanrarel.Vessel;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

/**
 * Map overlay that draws every positioned vessel in Vessel.vessels as an icon and picks the
 * nearest vessel on a tap. The newest instance is published in the static field and added to the
 * map's overlays.
 */
public final class VesselOverlay extends Overlay {
    /**
     * Replaced by each new overlay. Other classes reach the current selection through it and check
     * it for null first.
     */
    public static VesselOverlay instance;

    /**
     * In pixels, computed once. draw uses the same value on both axes to widen the culling bounds.
     */
    public final int iconRadius;
    /**
     * Maps a drawable id to its decoded Bitmap. The keys are the boxed int ids taken from
     * vessel.flags.
     */
    public final HashMap bitmapCache;

    /**
     * One window reused for every selection. selectShip closes and refills it instead of making a
     * new one.
     */
    public final ShipInfoWindow infoWindow;
    public Vessel selectedShip;
    public Paint fillPaint;
    public Paint strokePaint;

    public long lastUpdate;

    public VesselOverlay() {
        super();
        VesselOverlay.instance = this;
        // The app's map view must already exist here, since its overlay list is fetched.
        List<Overlay> overlays = CompatHelper.getAppInstance().getMapView().getOverlays();
        // The add runs under the overlay list's monitor, so it is serialized with any other code
        // that locks the same list.
        synchronized (overlays) {
            CompatHelper.getAppInstance().getMapView().getOverlays().add(this);
        }
        // Half the width of the default o_s icon. It widens the visible bounds in draw so that icons
        // centred just off screen are still drawn.
        this.iconRadius = BitmapFactory.decodeResource(CompatHelper.getAppInstance().getResources(), R.drawable.o_s).getWidth() / 2;
        this.bitmapCache = new HashMap(128);
        // ShipInfoWindow's constructor reads MapFragment.instance.mapView, so the map fragment
        // must exist before this overlay is built.
        this.infoWindow = new ShipInfoWindow();
    }

    @Override
    public final void draw(final Canvas canvas, final MapView mapView) {
        // Faded icons use alpha 64 while polylines exist and 192 otherwise.
        final boolean drawingActiveShips = (PolylineHolder.count > 0);
        // A new Paint each frame. It only carries the alpha, so faded icons keep their colours.
        final Paint alphaPaint = new Paint();
        alphaPaint.setAlpha(drawingActiveShips ? 64 : 192);

        // Keyed by the same Integer MMSI as Vessel.vessels, so the loop can test membership with
        // the entry's key.
        final HashMap followedShips = FleetStore.getInstance().getFleet();
        // The paints are created only once followed ships exist. They are read only in the
        // followed-ship branch below, which needs a non-empty map.
        if (followedShips.size() > 0 && this.fillPaint == null) {
            this.fillPaint = new Paint();
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setColor(Color.argb(192, 160, 160, 160));
            this.strokePaint = new Paint();
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(Color.argb(230, 160, 160, 160));
            this.strokePaint.setStrokeWidth(1.0f * mapView.getResources().getDisplayMetrics().density);
        }

        // Visible bounds, widened by half an icon so ships at the edges are still drawn
        final Projection projection = mapView.getProjection();
        // A negative pixel offset gives the point above and to the left of the view, so top and
        // left reach past the edge by iconRadius.
        final GeoPoint topLeft = projection.fromPixels(-this.iconRadius, -this.iconRadius, null, false);
        // Width - 1 and height - 1 are the last pixel row and column. Adding iconRadius pushes
        // right and bottom out by the same margin.
        final GeoPoint bottomRight = projection.fromPixels(mapView.getWidth() - 1 + this.iconRadius, mapView.getHeight() - 1 + this.iconRadius, null, false);
        final double top = topLeft.latitude;
        final double right = bottomRight.longitude;
        final double bottom = bottomRight.latitude;
        final double left = topLeft.longitude;

        final MapFragment mapFragment = MapFragment.instance;
        // A null filter shows every type. Otherwise only types whose bit is set pass the check
        // below.
        final BitSet filterShipTypes = CompatHelper.getAppInstance().shipTypeFilter;
        // The shared map is read directly each frame, and every value is cast to Vessel.
        for (final Map.Entry entry : (Set<Map.Entry>) Vessel.vessels.entrySet()) {
            final Integer mmsi = ((Integer)entry.getKey());
            final Vessel vessel = ((Vessel)entry.getValue());

            if (vessel.position == null) {
                continue;
            }
            // Longitude bounds left/right, latitude bounds bottom/top, matching MapFragment.visibleArea.
            if (vessel.position.longitude < left || vessel.position.longitude > right || vessel.position.latitude < bottom || vessel.position.latitude > top) {
                continue;
            }

            if (filterShipTypes != null && filterShipTypes.get(vessel.boatType) == false) {
                continue;
            }

            // flags holds the resolved drawable id, and 0 means not resolved yet. Once set, the
            // icon is not recomputed here, even if speed or heading change.
            if (vessel.flags == 0) {
                // Base name for any boat type not listed below.
                String icon = "o";
                switch (vessel.boatType) {
                case 3: icon = "tu"; break;
                case 9: icon = "ps"; break;
                case 10: icon = "cs"; break;
                case 11: icon = "ta"; break;
                case 15: icon = "fb"; break;
                case 21: icon = "pc"; break;
                }
                String direction = "s";
                // A vessel counts as moving at speed 1.0 or more, or above 0.1 with navStatus 0, 7
                // or 8. Otherwise it gets the "s" variant.
                if (vessel.speed >= 1.0 || (vessel.speed > 0.1 && (vessel.navStatus == 0 || vessel.navStatus == 7 || vessel.navStatus == 8))) {
                    // A heading of zero or below falls back to the course.
                    float dirAngle = (vessel.heading <= 0.0) ? vessel.course : vessel.heading;
                    // Round to the nearest 15 degree step to pick the icon variant
                    int closestStep = (int)(dirAngle + 0.5f);
                    // For example, 22.6 becomes 23, and 23 % 15 = 8 > 7, so the step is 30. 22.4
                    // becomes 22, and 22 % 15 = 7, so the step is 15. 359 becomes 360.
                    closestStep = 15 * (closestStep / 15) + ((closestStep % 15 <= 7) ? 0 : 15);
                    // Wraps 360 back to 0, and sends any negative step to 0.
                    if (closestStep < 0 || closestStep >= 360) closestStep = 0;
                    direction = closestStep + "";
                }
                // For example, boatType 9 moving with heading 100 gives 100.5, which truncates to
                // 100. Since 100 % 15 = 10 > 7, the step is 105 and the name is ps_105.
                final String finalIcon = icon + "_" + direction;
                int drawId;
                try {
                    // Looks up the R.drawable field named like "tu_30" or "o_s" by reflection. Any
                    // lookup failure falls back to o_s.
                    drawId = R.drawable.class.getField(finalIcon).getInt(null);
                } catch (SecurityException ex) {
                    drawId = R.drawable.o_s;
                } catch (NoSuchFieldException ex) {
                    drawId = R.drawable.o_s;
                } catch (IllegalArgumentException ex) {
                    drawId = R.drawable.o_s;
                } catch (IllegalAccessException ex) {
                    drawId = R.drawable.o_s;
                }
                // Storing the id marks the vessel as resolved, so the reflection lookup runs once
                // per vessel and not on every frame.
                vessel.flags = drawId;
            }
            final int iconId = vessel.flags;
            // The cache is keyed by drawable id, and nothing is ever removed from it here.
            Bitmap bitmap = (Bitmap) this.bitmapCache.get(iconId);
            if (bitmap == null) {
                MapFragment mapf = MapFragment.instance;
                // A resource is decoded only the first time its id is seen. After that, every
                // vessel with that icon reuses the same Bitmap.
                bitmap = BitmapFactory.decodeResource(CompatHelper.getAppInstance().getResources(), iconId);
                this.bitmapCache.put(iconId, bitmap);
            }

            Point currentShipPos = new Point();
            // toPixels writes the vessel's screen position into the new Point.
            projection.toPixels(vessel.position, currentShipPos);

            // The ring radius is 0.8 of the icon width, so a 40 px icon gets a 32 px radius.
            if (!drawingActiveShips && followedShips.containsKey(mmsi)) {
                // Draw a circle
                canvas.drawCircle(currentShipPos.x, currentShipPos.y, bitmap.getWidth() / 2.0f + 0.3f * bitmap.getWidth(), this.fillPaint);
                // The stroke is drawn over the fill at the same radius, which gives the ring an
                // outline.
                canvas.drawCircle(currentShipPos.x, currentShipPos.y, bitmap.getWidth() / 2.0f + 0.3f * bitmap.getWidth(), this.strokePaint);
            }

            // While polylines exist, vessels without details are faded. Otherwise stale vessels
            // are faded.
            final boolean drawFaded = drawingActiveShips ? vessel.details == null : vessel.stale;
            // Shifting by half the bitmap size centres the icon on the position. A null paint
            // draws it fully opaque.
            canvas.drawBitmap(bitmap, currentShipPos.x - bitmap.getWidth() / 2.0f, currentShipPos.y - bitmap.getHeight() / 2.0f, drawFaded ? alphaPaint : null);
        }
    }

    /**
     * Picks the vessel nearest the tap within a 50 px box on each axis. Squared distances are
     * compared because only their order matters.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e, MapView mapView) {
        // One Point reused for every vessel, since toPixels overwrites it on each pass.
        final Point shipPixels = new Point(0,0);
        // Starts at the largest float, so the first vessel inside the box always becomes the best
        // so far.
        float bestDistance = Float.MAX_VALUE;
        Vessel bestVessel = null;
        for (final Map.Entry entry : (Set<Map.Entry>) Vessel.vessels.entrySet()) {
            final Integer mmsi = ((Integer)entry.getKey());
            final Vessel vessel = ((Vessel)entry.getValue());

            if (vessel.position == null) {
                continue;
            }

            mapView.getProjection().toPixels(vessel.position, shipPixels);

            // The box is tested on each axis before any distance is computed. A vessel 60 px off
            // on x is skipped even if y matches exactly.
            if (Math.abs(e.getX() - shipPixels.x) > 50.0 || Math.abs(e.getY() - shipPixels.y) > 50.0) {
                continue;
            }

            // For a tap at (100, 100) and a vessel at (130, 140), this is 900 + 1600 = 2500. Only
            // a strictly smaller value replaces the best, so on a tie the vessel met first in
            // iteration stays.
            final float distance = (e.getX() - shipPixels.x) * (e.getX() - shipPixels.x) + (e.getY() - shipPixels.y) * (e.getY() - shipPixels.y);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestVessel = vessel;
            }
        }
        // Returns false when the selection would not change, including a miss with nothing
        // selected.
        if (Objects.equals(bestVessel, this.selectedShip)) {
            // No ship or same ship selected
            return false;
        }
        // A tap away from every vessel, while one is selected, clears the selection.
        if (bestVessel == null) {
            this.clearSelection();
        } else {
            this.selectShip(bestVessel);
        }
        // Returning true marks the tap as handled by this overlay.
        return true;
    }

    /**
     * Clears the selection and takes the window off the map. close does nothing when the window is
     * not open, so a repeated call only redraws.
     */
    public final void clearSelection() {
        this.selectedShip = null;
        // postInvalidate may be called from any thread.
        this.infoWindow.close();
        final MapFragment mapFragment = MapFragment.instance;
        CompatHelper.getAppInstance().getMapView().postInvalidate();
    }

    /**
     * Moves the single info window to the given vessel and redraws the map. ship must not be null,
     * because its position is read before the equality check.
     */
    public final void selectShip(final Vessel ship) {
        final GeoPoint location = ship.position;
        // Selecting the current vessel again returns before touching the window, so the bubble is
        // not rebuilt.
        if (Objects.equals(ship, this.selectedShip)) {
            // Already selected
            return;
        }

        // Closes any open window first, so it is never added to the map view twice.
        this.infoWindow.close();
        this.infoWindow.relatedObject = ship;
        this.infoWindow.position = location;
        this.infoWindow.offsetX = 0;
        // Anchors the window 12 px above the vessel's position.
        this.infoWindow.offsetY = -12;
        // The two texts are filled before the view is added to the map.
        this.infoWindow.onOpen(ship);
        // The layout params tie the view to a geographic point, so the map view keeps it at the
        // vessel as the map moves.
        MapView.LayoutParams lp = new MapView.LayoutParams(this.infoWindow.position, this.infoWindow.offsetX, this.infoWindow.offsetY);
        // The window is attached only when both the map view and its view exist; otherwise the
        // problem is only logged.
        if (this.infoWindow.mapView == null || this.infoWindow.view == null) {
            Log.w("OsmDroid", "Error trapped, InfoWindow.open mMapView: " + (this.infoWindow.mapView == null ? "null" : "ok") + " mView: " + (this.infoWindow.view == null ? "null" : "ok"));
        } else {
            this.infoWindow.mapView.addView(this.infoWindow.view, lp);
            // isOpen is set only when the view was really added, so a later close only removes
            // what is attached.
            this.infoWindow.isOpen = true;
        }

        CompatHelper.refreshAll();

        // The selection is recorded even when the window could not be attached. invalidate below
        // must run on the UI thread.
        this.selectedShip = ship;
        final MapFragment mapFragment = MapFragment.instance;
        CompatHelper.getAppInstance().getMapView().invalidate();
    }
}
