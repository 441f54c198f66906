package app.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.BitSet;

import app.render.CompatHelper;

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
      for (int i = 0; i < 22; i++) {
         if (selected[i]) {
            filterShipTypes.add(((a3.a_2) types.get(i)).b);
         }
      }

      BitSet shipTypeFilter;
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
      SharedPreferences.Editor editor = context.getSharedPreferences(t0.w_2.a(context), 0).edit();
      editor.putString("pref_mapFilterShipTypes", b3.l_2.L(filterShipTypes, ",", null, null, null, 62));
      editor.apply();
      ShipOverlay2 overlay = ShipOverlay2.instance;
      if (overlay != null) {
         overlay.clearSelection();
      }

      CompatHelper.refreshAll();
   }
}
