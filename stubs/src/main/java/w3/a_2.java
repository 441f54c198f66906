// Stand-in for osmdroid's DelayedMapListener: only the last event within b ms reaches the wrapped listener a.
package w3;

import android.os.Handler;

import mapevents.MapEventListener;
import mapevents.MapScrollEvent;
import mapevents.MapZoomEvent;

public class a_2 implements MapEventListener {
    public MapEventListener a;
    public long b;
    public Handler c;
    public Runnable d;

    @Override
    public void onScroll(final MapScrollEvent event) {
        deliverLater(new Runnable() {
            @Override
            public void run() {
                a.onScroll(event);
            }
        });
    }

    @Override
    public void onZoom(final MapZoomEvent event) {
        deliverLater(new Runnable() {
            @Override
            public void run() {
                a.onZoom(event);
            }
        });
    }

    private synchronized void deliverLater(Runnable callback) {
        if (d != null) {
            c.removeCallbacks(d);
        }
        d = callback;
        c.postDelayed(callback, b);
    }
}
