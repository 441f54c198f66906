package app.map;

import java.util.List;

import app.render.CompatHelper;
import app.render.Checks;
import net.lanrarel.Vessel;
import overlay.MapOverlay;

public final class PolylineHolder {
    public static int count;
    public Vessel vessel;
    public OverlayCleaner overlay;
    public final void clear() {
        PolylineHolder.count--;




        Vessel clampedvessel = vessel;
        if (clampedvessel != null) {
            clampedvessel.details = null;
        }
        vessel = null;

        // Remove the polyline from the map
        MapFragment mapFragment = MapFragment.instance;
        List<MapOverlay> overlays = CompatHelper.requireMapFragment().getMapView().getOverlays();
        OverlayCleaner polyline = overlay;
        if (polyline == null) {
            Checks.throwUninitialized("polyline");
            throw null;
        }
        overlays.remove(polyline);

        // Ensure redraw
        CompatHelper.requireMapFragment().getMapView().postInvalidate();
    }
}
