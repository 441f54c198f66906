/*
 * Turns a long press on a My Fleet row into a delete confirmation. It reads the row's MMSI from
 * the Pair's first value and looks the name up in the fleet store. It then shows a styled dialog:
 * Cancel gets a DialogClickListener, and Delete gets a FleetRemoveListener for that MMSI and the
 * adapter's fragment.
 */
package app.map;

import android.view.View;

import net.lanrarel.R;

import alert.DialogParams;
import kotlin.jvm.internal.Intrinsics;
import dialog.AlertBuilder;
import store.FleetStore;
import kotlin.Pair;

public final class FavoriteLongClickListener implements View.OnLongClickListener {

    public final FavoritesAdapter adapter;

    public final Pair item;

    public FavoriteLongClickListener(FavoritesAdapter favoritesAdapter, Pair item) {
        this.adapter = favoritesAdapter;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Pair favorite = this.item;
        Intrinsics.checkNotNullParameter(favorite, "$d");
        int intValue = ((Number) favorite.getFirst()).intValue();
        FavoritesFragment favoritesFragment = adapter.fragment;
        // getClass() here only forces a NullPointerException when the fragment is null.
        favoritesFragment.getClass();
        FleetStore fleetStore = FleetStore.getInstance();
        String name = (String) fleetStore.getFleet().get(Integer.valueOf(intValue));

        AlertBuilder mMaterialAlertDialogBuilder = new AlertBuilder(favoritesFragment.requireContext(), R.style.FavoritesDeleteConfirmationDialog);
        mMaterialAlertDialogBuilder.setTitle("Delete from My Fleet?");
        // If the MMSI is no longer in the fleet, name is null and the message text reads 'null'.
        mMaterialAlertDialogBuilder.setMessage("Do you really want to remove '" + name + "' from My Fleet?");
        DialogClickListener cancelListener = new DialogClickListener(0);
        // The Cancel button is set on the builder's params fields directly; Delete goes through
        // setPositiveButton.
        DialogParams params = (DialogParams) mMaterialAlertDialogBuilder.params;
        params.negativeButtonText = "Cancel";
        params.negativeButtonListener = cancelListener;
        mMaterialAlertDialogBuilder.setPositiveButton(
                "Delete", new FleetRemoveListener(intValue, favoritesFragment));

        mMaterialAlertDialogBuilder.create().show();

        // Returns true: the long press is consumed, so the row's tap does not run as well.
        return true;
    }
}
