/*
 * Deletes one MMSI from My Fleet when the confirm button is pressed. It removes the key from the
 * map the store returns, passes that map to saveFleet, then calls onHiddenChanged(false) on the
 * fragment so the list and empty view are rebuilt. Removing an absent MMSI leaves the map
 * unchanged.
 */
package app.map;

import android.content.DialogInterface;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import store.FleetStore;

public final class FleetRemoveListener implements DialogInterface.OnClickListener {

    public final int mmsi;

    public final FavoritesFragment fragment;

    public FleetRemoveListener(int mmsi, FavoritesFragment fragment) {
        this.mmsi = mmsi;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        int i = FavoritesFragment.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        final int removedMmsi = mmsi;
        final FavoritesFragment owner = fragment;
        final HashMap<Integer, String> currentMyFleet = FleetStore.getInstance().getFleet();
        currentMyFleet.remove(Integer.valueOf(removedMmsi));
        FleetStore.saveFleet(currentMyFleet);
        owner.onHiddenChanged(false);
    }
}
