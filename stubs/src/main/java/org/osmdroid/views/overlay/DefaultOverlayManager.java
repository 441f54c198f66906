// Stand-in for osmdroid's DefaultOverlayManager: the MapView's overlay list, with its tiles overlay.
package org.osmdroid.views.overlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultOverlayManager {
    /** The tiles overlay; none, as no tiles are fetched. */
    public TilesOverlay tilesOverlay;
    private final List overlays;

    public DefaultOverlayManager(List overlays) {
        this.overlays = overlays;
    }

    /** A copy of the overlays, topmost first. */
    public List overlaysReversed() {
        List reversed = new ArrayList(overlays);
        Collections.reverse(reversed);
        return reversed;
    }
}
