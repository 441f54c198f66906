/*
 * Hosts the map view: on creation it reads saved preferences for tile source, tile scaling and
 * ship-type filter, centers and zooms the map, and sends map events through a 100 ms delayed
 * listener. As the user pans or zooms, updateLoadedArea either asks VesselMessageHandler for ships
 * in a padded area not yet covered by loadedAreas or, when zoomed out, shows ShipOverlay instead.
 * Resume and unhide run two age checks that repost handler messages or clear cached areas and
 * vessels. The static instance fields of this class, ShipOverlay, VesselOverlay and
 * VesselMessageHandler are the shared state these paths read and update.
 */
package app.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.BitSet;

import kotlin.text.StringsKt;

import app.render.CompatHelper;
import prefs.PrefManager;
import net.lanrarel.MainActivity;
import net.lanrarel.R;
import net.lanrarel.Vessel;
import net.lanrarel.VesselMessageHandler;

import mapcontrol.MapViewController;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.events.DelayedMapListener;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.DefaultOverlayManager;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.TilesOverlay;

public final class MapFragment extends androidx.fragment.app.Fragment {
    public MapType mapType;
    public BitSet shipTypeFilter;
    public MapView mapView;
    /**
     * Areas already requested, as RectF in degrees with longitude as left/right and latitude as
     * top/bottom, top being north.
     */
    public final java.util.ArrayList loadedAreas;
    /**
     * While true, updateLoadedArea neither requests a new area nor adds ShipOverlay back.
     */
    public boolean fetchPending;

    public static MapFragment instance;

    public final java.util.ArrayList filterShipTypes;
    public boolean retinaTiles;

    public MapFragment() {
        super();
        // Each new fragment replaces the static instance, so only the latest one is reachable
        // through it.
        MapFragment.instance = this;
        // onCreateView overwrites this with the saved map type.
        this.mapType = MapType.Maritime;
        this.loadedAreas = new java.util.ArrayList();
        this.filterShipTypes = new java.util.ArrayList();
    }

    /**
     * If ShipOverlay's data is older than 30 minutes (1800000 ms), pushes its lastUpdate a day
     * ahead and posts message 18.
     */
    public static void refreshIfStale() {
        if (ShipOverlay.instance == null) {
            return;
        }
        final long now = System.currentTimeMillis();
        final ShipOverlay shipOverlay = ShipOverlay.instance;
        if (now - shipOverlay.lastUpdate > 1800000L) {
            final ShipOverlay shipOverlay2 = ShipOverlay.instance;
            // Example: set at time T, the next trigger needs now − (T + 86400000) > 1800000, i.e.
            // more than 24.5 hours later unless lastUpdate is set again.
            shipOverlay2.lastUpdate = System.currentTimeMillis() + 86400000L;
            // The next line dereferences VesselMessageHandler.instance, so a handler is
            // constructed when none exists.
            if (VesselMessageHandler.instance == null) {
                new VesselMessageHandler();
            }
            // Dropping any queued message 18 before posting keeps duplicates from stacking up.
            VesselMessageHandler.instance.removeMessages(18);
            VesselMessageHandler.postMessage(18);
        }
    }

    @Override
    public final void onResume() {
        called = true;
        DefaultOverlayManager overlayManager = this.mapView.getOverlayManager();
        TilesOverlay overlayStore = overlayManager.tilesOverlay;
        // Overlays get onResume in overlaysReversed order before the age checks run.
        for (Overlay overlay : (Iterable<Overlay>) overlayManager.overlaysReversed()) {
            overlay.onResume();
        }
        refreshIfStale();
        refreshShipsIfDue();
    }

    /**
     * Compares VesselOverlay's age against the user's refresh interval, stored in minutes as a
     * string (default "5", so 300000 ms); a non-numeric value makes Long.parseLong throw.
     */
    public final void refreshShipsIfDue() {
        if (VesselOverlay.instance == null) {
            return;
        }
        final MainActivity mainActivity = MainActivity.instance;
        final Context context = CompatHelper.getMainActivity();
        final SharedPreferences prefs = context.getSharedPreferences(PrefManager.defaultPrefsName(context), 0);
        final long refreshTime = Long.parseLong(prefs.getString("pref_key_vesselRefreshTime", "5")) * 60 * 1000;
        final long now = System.currentTimeMillis();
        // When ShipOverlay is on the map, cached areas, the selection and Vessel.vessels are
        // dropped and the map redrawn without touching lastUpdate; otherwise lastUpdate moves
        // ahead and message 11 is posted with no area.
        if (now - VesselOverlay.instance.lastUpdate > refreshTime) {
            // Assumes ShipOverlay.instance is set whenever VesselOverlay.instance is. Clearing
            // loadedAreas makes the next updateLoadedArea request ships again.
            if (ShipOverlay.instance.added) {
                this.loadedAreas.clear();
                if (VesselOverlay.instance != null) {
                    VesselOverlay.instance.clearSelection();
                }
                CompatHelper.refreshAll();
                Vessel.vessels.clear();
                mapView.postInvalidate();
            } else {
                // Pushing lastUpdate 86400000 ms ahead keeps this branch from running again for a
                // day plus the refresh interval unless lastUpdate is set again.
                VesselOverlay.instance.lastUpdate = System.currentTimeMillis() + 86400000L;
                if (VesselMessageHandler.instance == null) {
                    new VesselMessageHandler();
                }
                VesselMessageHandler.instance.removeMessages(11);
                VesselMessageHandler.postMessage(11);
            }
        }
    }

    /**
     * Builds the area to fetch around the map center; each delta is 1.5 times the full visible
     * span but is used as a half-width, so a 4 degree span gives 6 either side, a 12 degree area.
     */
    public final RectF visibleArea() {
        final GeoPoint center = this.mapView.getMapCenter();
        final MapView mapView = this.mapView;
        double latDelta = mapView.getLatitudeSpanDouble();
        final MapView mapView2 = this.mapView;
        double lonDelta = mapView2.getLongitudeSpanDouble();

        latDelta *= 1.5;
        lonDelta *= 1.5;
        // Small spans are widened to whole degrees around the center
        if (latDelta < 2.0) {
            // Example with center latitude 50.3: (int)49.3 = 49 gives 1.3 below, (int)51.8 = 51
            // gives 0.7 above, and the larger 1.3 is kept. Since (int) truncates toward zero,
            // center −50.3 gives 1.0 below and (int)(−48.8) = −48 gives 2.3 above, so 2.3 is kept.
            latDelta = center.latitude - (int)(center.latitude - 1.0) > 1.0 ? center.latitude - (int)(center.latitude - 1.0) : 1.0;
            latDelta = (int)(center.latitude + 1.0 + 0.5) - center.latitude > latDelta ? (int)(center.latitude + 1.0 + 0.5) - center.latitude : latDelta;
        }
        if (lonDelta < 2.0) {
            lonDelta = center.longitude - (int)(center.longitude - 1.0) > 1.0 ? center.longitude - (int)(center.longitude - 1.0) : 1.0;
            lonDelta = (int)(center.longitude + 1.0 + 0.5) - center.longitude > lonDelta ? (int)(center.longitude + 1.0 + 0.5) - center.longitude : lonDelta;
        }
        // These clamps keep the area within ±90 latitude and ±180 longitude by shrinking the
        // half-width, which trims both sides because the area stays centered; center 89.5 with 1.3
        // becomes 0.5.
        if (center.latitude + latDelta > 90.0) {
            latDelta = 90.0 - center.latitude;
        }
        if (center.latitude - latDelta < -90.0) {
            latDelta = center.latitude + 90.0;
        }
        if (center.longitude - lonDelta < -180.0) {
            lonDelta = center.longitude + 180.0;
        }
        if (center.longitude + lonDelta > 180.0) {
            lonDelta = 180.0 - center.longitude;
        }
        // Floats in degrees with top north of bottom, so top > bottom, unlike screen rectangles;
        // updateLoadedArea's containment test depends on this orientation.
        return new RectF((float)(center.longitude - lonDelta), (float)(center.latitude + latDelta), (float)(center.longitude + lonDelta), (float)(center.latitude - latDelta));
    }

    public final MapView getMapView() {
        return this.mapView;
    }

    /**
     * Tile size starts at 256 px; with retinaTiles off and density at least 1.5 it becomes 192 ×
     * density, e.g. 384 at density 2.0.
     */
    public final void setMapType(final MapType mapType) {
        final kotlin.jvm.internal.Ref.IntRef config = new kotlin.jvm.internal.Ref.IntRef();
        config.element = 256;
        if (!this.retinaTiles && getResources().getDisplayMetrics().density >= 1.5) {
            config.element = (int)(192 * getResources().getDisplayMetrics().density);
        }
        this.mapType = mapType;
        final MainActivity mainActivity = MainActivity.instance;
        final Context context = CompatHelper.getMainActivity();
        // The requested ordinal is saved before the switch; the fallback branch saves again with
        // Maritime's ordinal.
        final android.content.SharedPreferences.Editor prefs = context.getSharedPreferences(PrefManager.defaultPrefsName(context), 0).edit();
        prefs.putInt("pref_mapType", mapType.ordinal());
        prefs.apply();
        // Ordinal 0 uses an XY source for zooms 1 to 18 with PNG tiles over three hosts; ordinals
        // 1 to 3 share MapTileSource with a host list and variant 0, 1 or 2; any other ordinal
        // recurses with Maritime.
        switch (mapType.ordinal()) {
        case 0: {
            this.mapView.setTileSource(new XYTileSource("OSM", 1, 18, config.element, ".png", new String[] { "http://a.tile.openstreetmap.org/", "http://b.tile.openstreetmap.org/", "http://c.tile.openstreetmap.org/" }));
            return;
        }
        case 1: {
            this.mapView.setTileSource(new MapTileSource(config, new String[] { "http://mt0.googleapis.com", "http://mt1.googleapis.com", "http://mt2.googleapis.com", "http://mt3.googleapis.com" }, 0));
            return;
        }
        case 2: {
            this.mapView.setTileSource(new MapTileSource(config, new String[] { "http://mt0.google.com", "http://mt1.google.com", "http://mt2.google.com", "http://mt3.google.com" }, 1));
            return;
        }
        case 3: {
            this.mapView.setTileSource(new MapTileSource(config, new String[] { "http://mt0.googleapis.com", "http://mt1.googleapis.com", "http://mt2.googleapis.com", "http://mt3.googleapis.com" }, 2));
            return;
        }
        default: {
            this.setMapType(MapType.Maritime);
            return;
        }
        }
    }

    /**
     * Chooses from the current longitude span whether to request ships for the view or show
     * ShipOverlay.
     */
    public final void updateLoadedArea() {
        double latDelta = this.mapView.getLatitudeSpanDouble() / 2.0;
        double lonDelta = this.mapView.getLongitudeSpanDouble() / 2.0;
        final GeoPoint center = this.mapView.getMapCenter();
        // The exact visible rectangle, unpadded, in the same orientation as visibleArea.
        final RectF currentView = new RectF((float)(center.longitude - lonDelta), (float)(center.latitude + latDelta), (float)(center.longitude + lonDelta), (float)(center.latitude - latDelta));
        final double visibleFraction = this.mapView.getLongitudeSpanDouble();
        // Below 5.1 degrees of longitude span the map counts as zoomed in, ShipOverlay comes off
        // and ships are requested per area; at 5.1 or more ShipOverlay goes back on. Both branches
        // dereference ShipOverlay.instance, so it must be set.
        if (visibleFraction >= 0.0 && visibleFraction < 5.1) {
            if (ShipOverlay.instance.added) {
                ShipOverlay.instance.removeFromMap();
            }
            boolean hasEnoughData = false;
            if (this.loadedAreas.size() > 0) {
                for (final Object obj : this.loadedAreas) {
                    final RectF loadedArea = (RectF)obj;
                    // The view counts as covered only if it fits wholly inside one recorded area;
                    // a view split across two areas still triggers a request.
                    if (currentView.left >= loadedArea.left && currentView.right <= loadedArea.right && currentView.top <= loadedArea.top && currentView.bottom >= loadedArea.bottom) {
                        hasEnoughData = true;
                        break;
                    }
                }
            }
            if (!hasEnoughData && !this.fetchPending) {
                // The padded area is recorded before the request is posted, so panning within it
                // afterwards finds it covered and posts nothing.
                final RectF newArea = this.visibleArea();
                this.loadedAreas.add(newArea);
                if (VesselMessageHandler.instance == null) {
                    new VesselMessageHandler();
                }
                // A queued request for an older area is removed so only the newest one remains.
                VesselMessageHandler.instance.removeMessages(11);
                VesselMessageHandler.postMessageWithArgs(11, new Object[] { newArea });
            }
        }
        else if (!ShipOverlay.instance.added && !this.fetchPending) {
            ShipOverlay.instance.addToMap();
        }
        this.mapView.postInvalidate();
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.fragment_map, viewGroup, false);
        final MainActivity mainActivity = MainActivity.instance;
        final Context context = CompatHelper.getMainActivity();
        final SharedPreferences prefs = context.getSharedPreferences(PrefManager.defaultPrefsName(context), 0);
        settings.MapSettings.getInstance().userAgent = "VesselMapAndroid";
        // Defaults to ordinal 1, and an out-of-range stored ordinal also falls back to 1, so
        // MapType.values() is never indexed out of bounds.
        final int mapType = prefs.getInt("pref_mapType", 1);
        int mapTypeIndex;
        if (mapType < 0 || mapType >= MapType.values().length) {
            mapTypeIndex = 1;
        }
        else {
            mapTypeIndex = mapType;
        }
        this.mapView = (MapView)view.findViewById(R.id.mapView);
        this.mapType = MapType.values()[mapTypeIndex];
        this.retinaTiles = prefs.getBoolean("pref_key_retinaTiles", false);
        // setMapType writes the ordinal back, so a corrected out-of-range value gets saved.
        this.setMapType(this.mapType);
        this.mapView.getController().setCenter(new GeoPoint(50.0, 20.0));
        final MapView mapView = this.mapView;
        final MapViewController controller = mapView.getController();
        double zoomLevel;
        // Retina mode starts at zoom 4.5 instead of 3.0; both start centered on 50° N 20° E.
        if (this.retinaTiles) {
            zoomLevel = 4.5;
        }
        else {
            zoomLevel = 3.0;
        }
        controller.setZoom(zoomLevel);
        this.mapView.setBuiltInZoomControls(false);
        this.mapView.setMultiTouchControls(true);
        final MapView mapView2 = this.mapView;
        final MapViewListener onEvent = new MapViewListener(this);
        // Map events reach MapViewListener through DelayedMapListener with a 100 ms delay, on a
        // Handler bound to the thread running onCreateView.
        final DelayedMapListener eventsOverlay = new DelayedMapListener();
        eventsOverlay.wrappedListener = onEvent;
        eventsOverlay.delay = 100L;
        eventsOverlay.handler = new Handler();
        eventsOverlay.callback = null;
        mapView2.listeners.add(eventsOverlay);
        // Posted to the view's queue, so it runs after onCreateView has returned.
        this.mapView.post(new DeferredMapAction(this, 0));
        final FloatingActionButton mapOptionsButton = view.findViewById(R.id.mapOptionsButton);
        mapOptionsButton.setOnClickListener(new MapOptionsClickListener(4, this));
        final String stringFilter = prefs.getString("pref_mapFilterShipTypes", "");
        if (stringFilter != null && stringFilter.length() > 0) {
            for (final Object filter : StringsKt.split(stringFilter, new char[]{ ',' }, false, 0)) {
                this.filterShipTypes.add(Integer.valueOf(Integer.parseInt((String) filter)));
            }
            // Parses the comma-separated type numbers into a BitSet that grows past 22 if needed.
            // A non-numeric entry throws. With an empty preference, shipTypeFilter stays null, and
            // VesselOverlay.draw then shows every type.
            final BitSet set = new BitSet(22);
            for (final Object number : this.filterShipTypes) {
                set.set(((Number) number).intValue());
            }
            this.shipTypeFilter = set;
        }
        return view;
    }

    @Override
    public final void onHiddenChanged(final boolean hidden) {
        // When shown again, the same age checks as in onResume run; hiding does nothing.
        if (!hidden) {
            refreshIfStale();
            refreshShipsIfDue();
        }
    }

    @Override
    public final void onPause() {
        called = true;
        DefaultOverlayManager overlayManager = this.mapView.getOverlayManager();
        TilesOverlay overlayStore = overlayManager.tilesOverlay;
        // Overlays are paused in the same reversed order they are resumed.
        for (Overlay overlay : (Iterable<Overlay>) overlayManager.overlaysReversed()) {
            overlay.onPause();
        }
    }
}
