// Stand-in for osmdroid's Projection: view pixels <-> latitude/longitude for one map state (Web Mercator).
package org.osmdroid.views;

import android.graphics.Point;

import org.osmdroid.util.GeoPoint;

public class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final double worldSize;
    private final double originX;
    private final double originY;

    /** worldSize = tile size * 2^zoom pixels; the centre lies in the middle of a width x height view. */
    Projection(GeoPoint center, double worldSize, int width, int height) {
        this.worldSize = worldSize;
        this.originX = x(center.longitude) - width / 2.0;
        this.originY = y(center.latitude) - height / 2.0;
    }

    private double x(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * worldSize;
    }

    /** View pixels of the point; north is up, so a point further south has a larger y. */
    public Point toPixels(GeoPoint geoPoint, Point reuse) {
        Point out = reuse != null ? reuse : new Point();
        out.set((int) Math.round(x(geoPoint.longitude) - originX), (int) Math.round(y(geoPoint.latitude) - originY));
        return out;
    }

    /** The point under view pixel (x, y); forceWrap folds the longitude into -180..180. */
    public GeoPoint fromPixels(int x, int y, GeoPoint reuse, boolean forceWrap) {
        double longitude = (originX + x) / worldSize * 360.0 - 180.0;
        if (forceWrap) {
            longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        double worldY = Math.max(0.0, Math.min(worldSize, originY + y));
        double latitude = 90.0 - 360.0 / Math.PI * Math.atan(Math.exp((worldY / worldSize - 0.5) * 2.0 * Math.PI));
        // The reuse argument is ignored here and a new GeoPoint is always returned, unlike
        // osmdroid, which fills and returns the given one when it is not null.
        return new GeoPoint(latitude, longitude);
    }
}
