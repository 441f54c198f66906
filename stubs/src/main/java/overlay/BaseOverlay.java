// Stand-in for osmdroid's PolyOverlayWithIW: a line through geo points drawn with a paint, with an optional popup.
package overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;
import popup.OverlayPopup;

public class BaseOverlay extends Overlay {
    public LinePath linePath = new LinePath();
    /** The line's points (org.osmdroid.util.GeoPoint). */
    public final List points = new ArrayList();
    /** The same points in view pixels at the last draw. */
    public final List projectedPoints = new ArrayList();
    public OverlayPopup popup;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseOverlay() {
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPoints(List geoPoints) {
        points.clear();
        points.addAll(geoPoints);
    }

    /** Draws the line through the points, once there are two. */
    @Override
    public void draw(Canvas canvas, MapView mapView) {
        if (linePath == null || points.size() < 2) {
            return;
        }
        Projection projection = mapView.getProjection();
        projectedPoints.clear();
        for (Object point : points) {
            projectedPoints.add(projection.toPixels((GeoPoint) point, null));
        }
        linePath.build(projectedPoints);
        canvas.drawPath(linePath.path, paint);
    }

    /** Frees the line and popup when the map goes away. */
    public void cleanup() {
    }
}
