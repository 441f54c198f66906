/*
 * Moves the app to the map tab and centers the map on what a list row names. A My Fleet tap first
 * clears the map selection. If the vessel is in Vessel.vessels it is selected and centered;
 * otherwise message 24 is posted with 1 and the MMSI. A port tap centers on the port's coordinates
 * at zoom 12, then rewrites the port search history: the clicked port goes first, other ports keep
 * their order, older copies with the same locode are dropped and at most 10 remain.
 */
package app.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lanrarel.MainActivity;
import net.lanrarel.PortListAdapter;
import net.lanrarel.R;
import net.lanrarel.Vessel;
import net.lanrarel.VesselMessageHandler;

import kotlin.jvm.internal.Intrinsics;
import app.render.CompatHelper;
import org.osmdroid.util.GeoPoint;
import mapcontrol.MapViewController;
import navigation.NavBarView;
import prefs.PrefManager;
import recycler.ItemAdapter;
import kotlin.Pair;

/**
 * Click handler shared by two lists. Mode 0 is a My Fleet row with a FavoritesAdapter and a
 * Pair. Any other mode is a port result with a PortListAdapter and a VesselData.
 */
public final class SearchResultClickListener implements View.OnClickListener {

    public final int mode;

    public final ItemAdapter target;

    public final Object payload;

    public SearchResultClickListener(ItemAdapter adapter, Object obj, int i) {
        this.mode = i;
        this.target = adapter;
        this.payload = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FavoritesAdapter favoritesAdapter = (FavoritesAdapter) target;

                Pair item = (Pair) payload;
                Intrinsics.checkNotNullParameter(favoritesAdapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$d");
                // The key of the row's Pair holds the MMSI as a Number.
                final int mmsi = ((Number) item.getFirst()).intValue();


                FavoritesFragment favoritesFragment = favoritesAdapter.fragment;
                favoritesFragment.getClass();
                VesselOverlay mapOverlays = VesselOverlay.instance;
                // With no overlay instance, nothing is cleared here and no vessel is selected
                // below.
                if (mapOverlays != null)
                    mapOverlays.clearSelection();

                final MainActivity act = MainActivity.instance;
                final NavBarView nav = CompatHelper.getMainActivity().navView;
                // The tab switch happens before any selecting or centering; an unset nav view
                // throws instead.
                if (nav == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("_navView");
                    throw null;
                }
                else
                    nav.setSelectedItemId(R.id.navigation_map);

                // mmsi is boxed to an Integer for the map lookup.
                if (Vessel.vessels.containsKey(mmsi)) {
                    Vessel vessel = (Vessel) Vessel.vessels.get(mmsi);

                    mapOverlays = VesselOverlay.instance;
                    if (mapOverlays != null) {
                        Intrinsics.checkNotNull(vessel);
                        mapOverlays.selectShip(vessel);
                    }

                    MapFragment appInstance = MapFragment.instance;
                    MapViewController controller = CompatHelper.getAppInstance().getMapView().getController();
                    Intrinsics.checkNotNull(vessel);
                    GeoPoint vpos = vessel.position;
                    MapViewController control = controller;
                    // Centering uses the vessel's stored position, even when no overlay exists.
                    control.setCenter(vpos);
                }
                else
                    VesselMessageHandler.postMessageWithArgs(24, new Object[] { 1, mmsi });
                break;
            default:
                PortListAdapter portAdapter = (PortListAdapter) target;
                VesselData vesselData = (VesselData) payload;
                Intrinsics.checkNotNullParameter(portAdapter, "this$0");
                Intrinsics.checkNotNullParameter(vesselData, "$d");

                portAdapter.host.getClass();

                final MainActivity act2 = MainActivity.instance;
                final NavBarView nav2 = CompatHelper.getMainActivity().navView;
                if (nav2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("_navView");
                    throw null;
                }
                else
                    nav2.setSelectedItemId(R.id.navigation_map);

                MapFragment appInstance2 = MapFragment.instance;
                MapViewController portController = CompatHelper.getAppInstance().getMapView().getController();

                // GeoPoint takes latitude and then longitude, so length is used as the latitude
                // and width as the longitude.
                GeoPoint pos = new GeoPoint(vesselData.length, vesselData.width);
                MapViewController portControl = portController;
                portControl.setCenter(pos);
                // Only ports set a zoom level; the fleet branch keeps the current zoom.
                CompatHelper.getAppInstance().getMapView().getController().setZoom(12);

                CompatHelper searchHelper = new CompatHelper(19);
                List<VesselData> matches, matches2 = new ArrayList<>();
                matches = matches2;
                // The stored history is loaded through a CompatHelper made with 19.
                Iterator it = searchHelper.loadSearchHistory().iterator();

                VesselData vesselData2;
                while (it.hasNext()) {
                    vesselData2 = (VesselData) it.next();
                    // Intrinsics.areEqual also treats two null locodes as equal, so every older
                    // copy of the clicked port is skipped wherever it sat.
                    if (Intrinsics.areEqual(vesselData2.locode, vesselData.locode)) {

                    } else {
                        matches.add(vesselData2);
                    }
                }
                // Example: a history of B, A, C and a click on A gives A, B, C.
                matches.add(0, vesselData);
                // With 10 stored ports and a new one, the 11 entries are cut to the first 10,
                // which drops the last.
                if (matches.size() > 10)
                    matches = matches.subList(0, 10);

                StringBuilder sb = new StringBuilder();
                List<VesselData> insertedList = matches;
                Iterator it2 = insertedList.iterator();

                while (it2.hasNext()) {
                    VesselData vesselData3 = (VesselData) it2.next();
                    // Records are joined by ||| and fields by |, in locode, name, mmsi, length,
                    // width order, e.g. 'L1|N1|M1|X1|Y1|||L2|N2|M2|X2|Y2'.
                    if (sb.length() != 0) {
                        sb.append("|||");
                    }
                    sb.append(vesselData3.locode);
                    sb.append('|');
                    sb.append(vesselData3.vesselName);
                    sb.append('|');
                    sb.append(vesselData3.mmsi);
                    sb.append('|');
                    sb.append(vesselData3.length);
                    sb.append('|');
                    sb.append(vesselData3.width);
                }
                final MainActivity instance = MainActivity.instance;
                final Context mainActivity = CompatHelper.getMainActivity();
                String prefsName = PrefManager.defaultPrefsName(mainActivity);

                SharedPreferences.Editor edit = mainActivity.getSharedPreferences(prefsName, 0).edit();
                edit.putString("pref_portSearchHistory", sb.toString());
                // apply writes in the background, unlike the commit calls used for the product
                // key.
                edit.apply();
                break;
        }
    }
}
