// Stand-in for osmdroid's GpsMyLocationProvider: listens to GPS and network fixes and hands them to its consumer.
package mylocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

public class LocationSource implements LocationListener {
    public GpsOverlay consumer;
    public LocationManager locationManager;
    /** The latest fix, null before the first. */
    public Location location;

    public LocationSource(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Asks for GPS and network fixes for the consumer; false when neither could be asked for. */
    public boolean start(GpsOverlay consumer) {
        this.consumer = consumer;
        boolean started = false;
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            try {
                locationManager.requestLocationUpdates(provider, 1000L, 0.0F, this, Looper.getMainLooper());
                started = true;
            } catch (Throwable ex) {
                Log.e("OsmDroid", "Unable to attach listener for location provider " + provider, ex);
            }
        }
        return started;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix is kept; osmdroid's provider skips a network fix that comes soon after a GPS
        // fix.
        this.location = location;
        if (consumer != null) {
            consumer.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
