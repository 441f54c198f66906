/*
 * Pairs a Vessel with the map overlay drawn for it, and keeps a static count shared by all
 * holders. clear() decrements that count, drops the vessel's details, removes the overlay from the
 * app's map view and requests a redraw.
 */
package app.map;

import java.util.List;

import app.render.CompatHelper;
import kotlin.jvm.internal.Intrinsics;
import net.lanrarel.Vessel;
import org.osmdroid.views.overlay.Overlay;

public final class PolylineHolder {
    public static int count;
    public Vessel vessel;
    public OverlayCleaner overlay;
    public final void clear() {
        // The count drops on every call, so calling clear twice on one holder decrements it twice.
        PolylineHolder.count--;




        Vessel clampedvessel = vessel;
        if (clampedvessel != null) {
            clampedvessel.details = null;
        }
        vessel = null;

        // Remove the polyline from the map
        MapFragment mapFragment = MapFragment.instance;
        List<Overlay> overlays = CompatHelper.getAppInstance().getMapView().getOverlays();
        OverlayCleaner polyline = overlay;
        // Throws if overlay was never assigned; by then the count and the vessel have already been
        // cleared.
        if (polyline == null) {
            Intrinsics.throwUninitializedPropertyAccessException("polyline");
            throw null;
        }
        overlays.remove(polyline);

        // Ensure redraw
        CompatHelper.getAppInstance().getMapView().postInvalidate();
    }
}
