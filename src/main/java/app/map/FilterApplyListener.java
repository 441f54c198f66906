/*
 * Handles the Apply button of the ship-type filter dialog. It rebuilds the map fragment's list of
 * filtered type codes from the checkbox states and derives a BitSet of those codes, or null when
 * nothing is checked. It then redraws the map, saves the codes as a comma-separated preference,
 * clears any vessel selection and refreshes. The selected array and the types list share indices,
 * so entry i of selected refers to the Pair at index i of types.
 */
package app.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.BitSet;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import app.render.CompatHelper;
import prefs.PrefManager;

public final class FilterApplyListener implements DialogInterface.OnClickListener {
   public final MapOptionsFragment mapFragment;
   public final boolean[] selected;
   public final ArrayList types;

   public FilterApplyListener(MapOptionsFragment mapFragment, boolean[] selected, ArrayList types) {
      this.mapFragment = mapFragment;
      this.selected = selected;
      this.types = types;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      MapOptionsFragment fragment = this.mapFragment;
      boolean[] selected = this.selected;
      ArrayList types = this.types;
      MapFragment map = fragment.mapFragment;
      map.filterShipTypes.clear();
      ArrayList filterShipTypes = map.filterShipTypes;
      // Walks all 22 dialog rows, so selected and types must each hold at least 22 entries in the
      // dialog's row order.
      for (int i = 0; i < 22; i++) {
         if (selected[i]) {
            filterShipTypes.add(((Pair) types.get(i)).getFirst());
         }
      }

      BitSet shipTypeFilter;
      // An empty selection stores null rather than an empty BitSet.
      if (filterShipTypes.size() > 0) {
         shipTypeFilter = new BitSet(22);
         for (Number type : (ArrayList<Number>) filterShipTypes) {
            shipTypeFilter.set(type.intValue());
         }
      } else {
         shipTypeFilter = null;
      }

      map.shipTypeFilter = shipTypeFilter;
      View mapView = map.mapView;
      mapView.postInvalidate();
      Context context = CompatHelper.getMainActivity();
      SharedPreferences.Editor editor = context.getSharedPreferences(PrefManager.defaultPrefsName(context), 0).edit();
      // Example: codes 3, 7 and 12 are saved as "3,7,12".
      editor.putString("pref_mapFilterShipTypes", CollectionsKt.joinToString(filterShipTypes, ",", "", "", -1, "...", null));
      editor.apply();
      VesselOverlay overlay = VesselOverlay.instance;
      if (overlay != null) {
         overlay.clearSelection();
      }

      CompatHelper.refreshAll();
   }
}
