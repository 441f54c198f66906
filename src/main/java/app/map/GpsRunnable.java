/*
 * Runs one step of a timed sequence that centers the map on the GPS fix, chosen by mode. Mode 0
 * hops to the UI thread. Mode 1 centers and zooms the map on the overlay's last fix, adds the
 * overlay and schedules mode 2 for fifteen seconds later. Mode 2 hops to the UI thread again, and
 * any other mode tears the overlay down and removes it. Each step builds the runnable for the next
 * one with the same fragment and overlay, so posting mode 0 from any thread drives the whole
 * chain. Every step that touches the map view throws an uninitialized-property exception named
 * "_map" if the fragment's map view is null.
 */
package app.map;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import net.lanrarel.MainActivity;

import org.osmdroid.views.MapView;

import kotlin.jvm.internal.Intrinsics;
import app.render.CompatHelper;
import org.osmdroid.util.GeoPoint;
import mapcontrol.MapViewController;
import mylocation.GpsOverlay;
import mylocation.LocationSource;

public final class GpsRunnable implements Runnable {
    /**
     * Selects the step run() performs; 0, 1 and 2 have their own cases, and any other value, such
     * as 3, runs the teardown.
     */
    public final int mode;
    public final GpsOverlay gps;
    public final MapOptionsFragment fragment;

    /**
     * Both constructors store the same three fields and differ only in parameter order; the chain
     * uses both.
     */
    public GpsRunnable(GpsOverlay gpsOverlay, MapOptionsFragment mapOptionsFragment, int i) {
        this.mode = i;
        this.gps = gpsOverlay;
        this.fragment = mapOptionsFragment;
    }

    public GpsRunnable(MapOptionsFragment mapOptionsFragment, GpsOverlay gpsOverlay, int i) {
        this.mode = i;
        this.gps = gpsOverlay;
        this.fragment = mapOptionsFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MapOptionsFragment mapOptionsFragment = this.fragment;
                Intrinsics.checkNotNullParameter(mapOptionsFragment, "this$0");
                GpsOverlay gpsOverlay = this.gps;
                Intrinsics.checkNotNullParameter(gpsOverlay, "$gps");
                MainActivity mainActivity = MainActivity.instance;
                // Step 1 touches views and the progress indicator, so it is posted to the
                // activity's UI thread instead of running here.
                CompatHelper.getMainActivity().runOnUiThread(new GpsRunnable(mapOptionsFragment, gpsOverlay, 1));
                return;
            case 1:
                MapOptionsFragment mapOptionsFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(mapOptionsFragment2, "this$0");
                gpsOverlay = this.gps;
                Intrinsics.checkNotNullParameter(gpsOverlay, "$gps");
                MainActivity mainActivity2 = MainActivity.instance;
                CompatHelper.getMainActivity().showProgress(false);
                MapFragment mapFragment = mapOptionsFragment2.mapFragment;
                MapView mapView = mapFragment.mapView;
                // Stays null when the overlay has no fix yet, and that null is then passed to
                // setCenter.
                GeoPoint geoPoint = null;
                if (mapView != null) {
                    Location location = gpsOverlay.lastFix;
                    if (location != null) {
                        geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude(), location.getAltitude());
                    }
                    mapView.getController().setCenter(geoPoint);
                    MapView mapView2 = mapFragment.mapView;
                    if (mapView2 != null) {
                        // Zooms in to level 14 only when the map is farther out; a map already at
                        // 16 keeps its zoom.
                        if (mapView2.getZoomLevel() < 14) {
                            MapView mapView3 = mapFragment.mapView;
                            if (mapView3 != null) {
                                mapView3.getController().setZoom(14);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("_map");
                                // throwUninitializedPropertyAccessException always throws, so the
                                // following throw null is never reached; the same pattern repeats
                                // below.
                                throw null;
                            }
                        }
                        MapView mapView4 = mapFragment.mapView;
                        if (mapView4 != null) {
                            mapView4.getOverlays().add(gpsOverlay);
                            // The no-argument Handler binds to the current thread's looper, which
                            // is the UI thread because step 1 was posted there; after 15000 ms the
                            // overlay's teardown starts through step 2.
                            new Handler().postDelayed(new GpsRunnable(gpsOverlay, mapOptionsFragment2, 2), 15000L);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("_map");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("_map");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("_map");
                throw null;
            case 2:
                gpsOverlay = this.gps;
                Intrinsics.checkNotNullParameter(gpsOverlay, "$gps");
                MapOptionsFragment mapOptionsFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(mapOptionsFragment3, "this$0");
                MainActivity mainActivity3 = MainActivity.instance;
                CompatHelper.getMainActivity().runOnUiThread(new GpsRunnable(gpsOverlay, mapOptionsFragment3, 3));
                return;
            default:
                GpsOverlay gpsOverlay2 = this.gps;
                Intrinsics.checkNotNullParameter(gpsOverlay2, "$gps");
                MapOptionsFragment mapOptionsFragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(mapOptionsFragment4, "this$0");
                // Teardown order is: disable the overlay, detach its location source, drop its
                // pending handler messages, redraw, then remove it from the map.
                gpsOverlay2.enabled = false;
                LocationSource source = gpsOverlay2.provider;
                if (source != null) {
                    // Unlinks the source from its consumer before unregistering it as a location
                    // listener; a failure to unregister is only logged, and teardown continues.
                    source.consumer = null;
                    LocationManager locationManager = source.locationManager;
                    if (locationManager != null) {
                        try {
                            locationManager.removeUpdates(source);
                        } catch (Throwable th) {
                            Log.w("OsmDroid", "Unable to deattach location listener", th);
                        }
                    }
                }
                Handler handler = gpsOverlay2.handler;
                if (handler != null) {
                    Object obj = gpsOverlay2.handlerToken;
                    if (obj != null) {
                        // Only messages posted with the overlay's token are removed; other work on
                        // that handler is left alone.
                        handler.removeCallbacksAndMessages(obj);
                    }
                }
                View view = gpsOverlay2.hostView;
                if (view != null) {
                    // postInvalidate queues a redraw of the host view through its message loop
                    // instead of drawing immediately.
                    view.postInvalidate();
                }
                MapView mapView5 = mapOptionsFragment4.mapFragment.mapView;
                if (mapView5 != null) {
                    mapView5.getOverlays().remove(gpsOverlay2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("_map");
                    throw null;
                }
        }
    }
}
