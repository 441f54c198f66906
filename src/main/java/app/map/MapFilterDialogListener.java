/*
 * Dialog click handler that serves two dialogs, picked by action code. Code 0 is the filter
 * dialog's Clear button: it empties the filter list, drops the BitSet, redraws the map and removes
 * the saved preference. Any other code is the map provider chooser, where the tapped row index
 * selects a MapType.
 */
package app.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import app.render.CompatHelper;
import prefs.PrefManager;

public final class MapFilterDialogListener implements DialogInterface.OnClickListener {
   public final int action;
   public final MapOptionsFragment mapFragment;

   public MapFilterDialogListener(MapOptionsFragment mapFragment, int action) {
      this.action = action;
      this.mapFragment = mapFragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int action = this.action;
      MapOptionsFragment fragment = this.mapFragment;
      switch (action) {
         case 0: {
            MapFragment map = fragment.mapFragment;
            map.filterShipTypes.clear();
            map.shipTypeFilter = null;
            View mapView = map.mapView;
            mapView.postInvalidate();
            Context context = CompatHelper.getMainActivity();
            SharedPreferences.Editor editor = context.getSharedPreferences(PrefManager.defaultPrefsName(context), 0).edit();
            editor.remove("pref_mapFilterShipTypes");
            editor.apply();
            return;
         }
         default: {
            // The row index is used directly as a MapType ordinal, so the provider labels in the
            // chooser must follow the enum's declaration order.
            MapType mapType = MapType.values()[which];
            fragment.mapFragment.setMapType(mapType);
            dialog.dismiss();
            return;
         }
      }
   }
}
