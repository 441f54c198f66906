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
    /** Person icon, drawn with its hotspot personHotspot on the position. */
    public Bitmap personBitmap;
    /** Direction arrow, drawn centred at (directionArrowCenterX, directionArrowCenterY) and turned to the bearing when the fix has one. */
    public Bitmap directionArrowBitmap;
    public float directionArrowCenterX;
    public float directionArrowCenterY;
    public final PointF personHotspot = new PointF();
    /** A drawing option the caller sets; this stand-in draws nothing more for it. */
    public boolean drawAccuracyEnabled;
    /** Runs once on a new thread when the first fix arrives. */
    public final LinkedList<Runnable> runOnFirstFix = new LinkedList<Runnable>();

    public GpsOverlay(LocationSource provider, MapView mapView) {
        this.provider = provider;
        this.hostView = mapView;
        this.handler = new Handler(Looper.getMainLooper());
        this.handlerToken = new Object();
    }

    /** Turns on location updates; a fix the provider already has is taken at once. */
    public boolean enableMyLocation() {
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
                for (Runnable runnable : runOnFirstFix) {
                    Thread thread = new Thread(runnable);
                    thread.setName(GpsOverlay.class.getName().concat("#runOnFirstFix"));
                    thread.start();
                }
                runOnFirstFix.clear();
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
            canvas.drawBitmap(directionArrowBitmap, point.x - directionArrowCenterX, point.y - directionArrowCenterY, null);
            canvas.restore();
        } else {
            canvas.drawBitmap(personBitmap, point.x - personHotspot.x, point.y - personHotspot.y, null);
        }
    }
}
