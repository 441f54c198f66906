/*
 * Runnable that draws one vessel's track on the shared MapView. It first clears the vessel's
 * previous holder. It then builds a red line overlay from the track points and adds it to the
 * map's overlays. Finally it stores the line in a new PolylineHolder on the vessel, bumps the
 * static PolylineHolder.count and redraws the map.
 */
package track;

import android.graphics.Color;

import java.util.List;

import app.map.OverlayCleaner;
import app.map.PolylineHolder;
import app.render.CompatHelper;
import net.lanrarel.Vessel;
import net.lanrarel.VesselMessageHandler;
import org.osmdroid.views.MapView;

/**
 * Draws a vessel's track from a message 12/21 reply as a line on the map, replacing any earlier
 * track of the same vessel. Runs on the UI thread.
 */
public final class TrackUpdateTask implements Runnable {
    public final Vessel vessel;
    public final List track;

    public TrackUpdateTask(VesselMessageHandler handler, Vessel vessel, List track, int mode) {
        this.vessel = vessel;
        this.track = track;
    }

    @Override
    public final void run() {
        if (vessel.details != null) {
            // The old holder is cleared before the new holder replaces it in vessel.details
            // further down.
            vessel.details.clear();
        }
        MapView mapView = CompatHelper.getAppInstance().getMapView();
        OverlayCleaner line = new OverlayCleaner();
        line.setPoints(track);
        line.paint.setColor(Color.rgb(230, 40, 40));
        // Three density-independent pixels are converted to screen pixels, for example 6 px at
        // density 2.
        line.paint.setStrokeWidth(3.0f * mapView.getResources().getDisplayMetrics().density);
        mapView.getOverlays().add(line);
        PolylineHolder holder = new PolylineHolder();
        holder.vessel = vessel;
        holder.overlay = line;
        vessel.details = holder;
        // count is static and shared by all vessels, so it tracks lines drawn across the whole
        // map, not per vessel.
        PolylineHolder.count++;
        mapView.invalidate();
    }
}
