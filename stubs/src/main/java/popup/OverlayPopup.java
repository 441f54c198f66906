// Stand-in for osmdroid's InfoWindow: a view shown on the map for an overlay.
package popup;

import android.view.View;
import android.view.ViewGroup;

public class OverlayPopup {
    public View view;
    public Object relatedObject;

    /** Takes the view off the map. */
    public void close() {
        // Only detaches the view; osmdroid's InfoWindow also calls onClose.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
