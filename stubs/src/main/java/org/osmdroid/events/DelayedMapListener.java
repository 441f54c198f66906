// Stand-in for osmdroid's DelayedMapListener: only the last event within delay ms reaches the wrapped listener.
package org.osmdroid.events;

import android.os.Handler;

import mapevents.MapEventListener;
import mapevents.MapScrollEvent;
import mapevents.MapZoomEvent;

/**
 * Fields start unset; osmdroid's constructor takes the listener and a delay, 100 ms by default.
 */
public class DelayedMapListener implements MapEventListener {
    public MapEventListener wrappedListener;
    public long delay;
    public Handler handler;
    public Runnable callback;

    @Override
    public void onScroll(final MapScrollEvent event) {
        deliverLater(new Runnable() {
            @Override
            public void run() {
                wrappedListener.onScroll(event);
            }
        });
    }

    @Override
    public void onZoom(final MapZoomEvent event) {
        deliverLater(new Runnable() {
            @Override
            public void run() {
                wrappedListener.onZoom(event);
            }
        });
    }

    private synchronized void deliverLater(Runnable next) {
        if (callback != null) {
            handler.removeCallbacks(callback);
        }
        callback = next;
        handler.postDelayed(next, delay);
    }
}
