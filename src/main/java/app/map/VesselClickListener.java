/*
 * Click handler for the vessel detail screen, picked by action code. Code 0 shows a
 * VesselOptionsSheet for the activity's current vessel through its fragment manager, under the tag
 * "VesselOptionsSheet". Any other code opens the photo gallery.
 */
package app.map;

import android.view.View;

import net.lanrarel.Vessel;
import net.lanrarel.VesselActivity;

public final class VesselClickListener implements View.OnClickListener {
   public final int action;
   public final VesselActivity vesselActivity;

   public VesselClickListener(VesselActivity vesselActivity, int action) {
      this.action = action;
      this.vesselActivity = vesselActivity;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      VesselActivity activity = this.vesselActivity;
      switch (action) {
         case 0:
            Vessel vessel = activity.vessel;
            VesselOptionsSheet sheet = new VesselOptionsSheet(activity, vessel);
            sheet.show(activity.fragments.host.fragmentManager, "VesselOptionsSheet");
            break;
         default:
            activity.openPhotoGallery();
            break;
      }
   }
}
