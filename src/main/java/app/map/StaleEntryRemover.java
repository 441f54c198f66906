/*
 * Updates the status display, then removes every vessel whose mmsi is not in keepIds, unless
 * keepAll is set. Removed vessels have their details cleared and dropped. The current selection is
 * cleared when it was one of them. Then the map is redrawn and the overlay's lastUpdate time is
 * set.
 */
package app.map;

import java.util.Collection;
import java.util.HashSet;

import net.lanrarel.MainActivity;
import net.lanrarel.Vessel;
import app.render.CompatHelper;

public final class StaleEntryRemover implements Runnable {
    public final long time;
    /**
     * When true, no vessel is removed and only the status and timestamps are updated.
     */
    public final boolean keepAll;
    public final HashSet keepIds;

    @Override
    public final void run() {
        MainActivity activity = MainActivity.instance;
        CompatHelper.getMainActivity().updateStatus((int) time);
        if (!keepAll) {
            Collection<Vessel> vessels = (Collection<Vessel>) Vessel.vessels.values();
            Integer mmsi;
            // The iterator is used so that entries can be removed while looping over them.
            for (java.util.Iterator<Vessel> it = vessels.iterator(); it.hasNext(); ) {
                Vessel v = it.next();
                mmsi = v.mmsi;
                if (!keepIds.contains(mmsi)) {
                    it.remove();
                    if (v.details != null) {
                        v.details.clear();
                        v.details = null;
                    }
                    // The selection is cleared only when it was one of the removed vessels.
                    if (VesselOverlay.instance.selectedShip == v) {
                        VesselOverlay.instance.clearSelection();
                    }
                }
            }
        }
        MapFragment.instance.getMapView().postInvalidate();
        VesselOverlay.instance.lastUpdate = System.currentTimeMillis();
    }

    public StaleEntryRemover(long time, boolean keepAll, HashSet keepIds) {
        this.time = time;
        this.keepAll = keepAll;
        this.keepIds = keepIds;
    }
}
