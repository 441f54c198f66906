// Stand-in for osmdroid's MyLocationNewOverlay: shows the device's position and runs queued work on the first fix.
package mylocation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.LinkedList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class GpsOverlay extends Overlay {
    public LocationSource provider;
    public Location lastFix;
    public boolean enabled;
    public Handler handler;
    public Object handlerToken;
    public View hostView;
    /** Person icon, drawn with its hotspot t on the position. */
    public Bitmap d;
    /** Direction arrow, drawn centred at (u, v) and turned to the bearing when the fix has one. */
    public Bitmap e;
    public float u;
    public float v;
    public final PointF t = new PointF();
    /** A drawing option the caller sets; this stand-in draws nothing more for it. */
    public boolean s;
    /** Runs once on a new thread when the first fix arrives. */
    public final LinkedList<Runnable> i = new LinkedList<Runnable>();

    public GpsOverlay(LocationSource provider, MapView mapView) {
        this.provider = provider;
        this.hostView = mapView;
        this.handler = new Handler(Looper.getMainLooper());
        this.handlerToken = new Object();
    }

    /** Turns on location updates; a fix the provider already has is taken at once. */
    public boolean h() {
        enabled = provider.start(this);
        if (provider.location != null) {
            lastFix = provider.location;
        }
        return enabled;
    }

    void onLocationChanged(final Location location) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                lastFix = location;
                hostView.postInvalidate();
                for (Runnable runnable : i) {
                    Thread thread = new Thread(runnable);
                    thread.setName(GpsOverlay.class.getName().concat("#runOnFirstFix"));
                    thread.start();
                }
                i.clear();
            }
        }, handlerToken, 0L);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        if (lastFix == null || !enabled) {
            return;
        }
        Point point = mapView.getProjection().toPixels(new GeoPoint(lastFix.getLatitude(), lastFix.getLongitude()), null);
        if (lastFix.hasBearing()) {
            canvas.save();
            canvas.rotate(lastFix.getBearing(), point.x, point.y);
            canvas.drawBitmap(e, point.x - u, point.y - v, null);
            canvas.restore();
        } else {
            canvas.drawBitmap(d, point.x - t.x, point.y - t.y, null);
        }
    }
}
