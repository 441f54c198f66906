// Stand-in for osmdroid's Overlay: something the MapView draws over the map and offers taps to.
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;

public class Overlay {
    /** Draws the overlay; called by the MapView in overlay-list order. */
    public void draw(Canvas canvas, MapView mapView) {
    }

    /** The host is paused. */
    public void onPause() {
    }

    /** The host is resumed. */
    public void onResume() {
    }

    /** A single tap; true when the overlay handled it. */
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        return false;
    }
}
