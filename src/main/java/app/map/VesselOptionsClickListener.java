/*
 * Handles the four rows of the vessel options sheet, picked by action code. Code 0 opens the photo
 * gallery, and code 1 toggles the vessel's My Fleet membership and saves the fleet. Code 2 shows a
 * track-period picker handled by ConfirmClickListener. Any other code opens a vessel web page
 * built from the stored product key. Each branch dismisses the sheet.
 */
package app.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

import alert.DialogParams;
import com.google.android.material.snackbar.Snackbar;
import dialog.AlertBuilder;
import store.FleetStore;
import net.lanrarel.R;
import net.lanrarel.Vessel;
import net.lanrarel.VesselMessageHandler;
import prefs.PrefManager;

public final class VesselOptionsClickListener implements View.OnClickListener {
   public final int action;
   public final VesselOptionsSheet sheet;

   public VesselOptionsClickListener(VesselOptionsSheet sheet, int action) {
      this.action = action;
      this.sheet = sheet;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      VesselOptionsSheet sheet = this.sheet;
      switch (action) {
         case 0:
            sheet.vesselActivity.openPhotoGallery();
            sheet.dismiss();
            return;
         case 1: {
            FleetStore store = FleetStore.getInstance();
            Vessel vessel = sheet.vessel;
            int mmsi = vessel.mmsi;
            // Membership is keyed by MMSI. Adding stores the vessel name under that key, and only
            // adding shows a confirmation snackbar.
            boolean inFleet = store.getFleet().containsKey(mmsi);
            int key = vessel.mmsi;
            if (inFleet) {
               HashMap fleet = store.getFleet();
               fleet.remove(Integer.valueOf(key));
               FleetStore.saveFleet(fleet);
            } else {
               HashMap fleet = store.getFleet();
               fleet.put(key, vessel.name);
               FleetStore.saveFleet(fleet);
               // Duration -1 is Snackbar.LENGTH_SHORT.
               Snackbar.make(sheet.vesselActivity.findViewById(R.id.vesseldetail_rootLayout), "Ship added to My Fleet.", -1).show();
            }

            sheet.dismiss();
            return;
         }
         case 2: {
            // Each label pairs by index with an hour count in periods, so the two arrays must stay
            // the same length. Example: "2 days" at index 5 maps to 48 hours.
            String[] items = {"1 hour", "2 hours", "4 hours", "12 hours", "1 day", "2 days", "3 days", "5 days",
                  "", "2 weeks", "3 weeks", "4 weeks"};
            Integer[] periods = {1, 2, 4, 12, 24, 48, 72, 120, 168, 336, 504, 672};
            sheet.dismiss();
            AlertBuilder builder = new AlertBuilder(sheet.requireContext(), 0);
            builder.setTitle("Select Track Period");
            CharSequence[] sequences = (CharSequence[]) items;
            ConfirmClickListener listener = new ConfirmClickListener(sheet, 1, periods);
            DialogParams params = builder.params;
            params.items = sequences;
            params.itemsListener = listener;
            builder.create().show();
            return;
         }
         default: {
            Context context = sheet.vesselActivity;
            // Falls back to "DEMO" when no product key is saved.
            String productKey = context.getSharedPreferences(PrefManager.defaultPrefsName(context), 0).getString("pref_key_productKey", "DEMO");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(VesselMessageHandler.decodeXor(new char[]{})
                  + productKey + "&mmsi=" + sheet.vessel.mmsi));
            androidx.fragment.app.FragmentHostCallback host = sheet.host;
            // The activity is started through the sheet's host context, so the sheet must still be
            // attached at this point.
            if (host == null) {
               throw new IllegalStateException("Fragment " + sheet + " not attached to Activity");
            }

            host.context.startActivity(intent, null);
            sheet.dismiss();
            return;
         }
      }
   }
}
