// Stand-in for osmdroid's GeoPoint: an immutable latitude/longitude pair in degrees.
package org.osmdroid.util;

public class GeoPoint {
    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoPoint(double latitude, double longitude, double altitude) {
        // The altitude is dropped; osmdroid's GeoPoint keeps it.
        this(latitude, longitude);
    }
}
