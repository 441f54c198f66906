// Stand-in for osmdroid's DefaultOverlayManager: the MapView's overlay list, with its tiles overlay.
package d4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {
    /** The tiles overlay; none, as no tiles are fetched. */
    public h_2 b;
    private final List overlays;

    public a_2(List overlays) {
        this.overlays = overlays;
    }

    /** A copy of the overlays, topmost first. */
    public List b() {
        List reversed = new ArrayList(overlays);
        Collections.reverse(reversed);
        return reversed;
    }
}
