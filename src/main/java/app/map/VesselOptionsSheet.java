/*
 * Bottom-sheet fragment that lists the actions for one vessel. onCreateView inflates the layout,
 * and onViewCreated wires each row to a VesselOptionsClickListener with codes 0 to 3: photos,
 * fleet, track and web. onStart sets the fleet row's label and icon from whether the vessel's MMSI
 * is already in My Fleet. Because this runs on every start, the row matches the current fleet each
 * time the sheet appears.
 */
package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bottomsheet.BaseFragment;
import store.FleetStore;
import net.lanrarel.R;
import net.lanrarel.Vessel;
import net.lanrarel.VesselActivity;

public final class VesselOptionsSheet extends BaseFragment {
   public final VesselActivity vesselActivity;
   public final Vessel vessel;

   public VesselOptionsSheet(VesselActivity vesselActivity, Vessel vessel) {
      this.vesselActivity = vesselActivity;
      this.vessel = vessel;
   }

   @Override
   public final void onStart() {
      // view is the inherited root view and is null before one exists, so every use of favView
      // below is guarded.
      View root = view;
      TextView favView = root != null ? (TextView) root.findViewById(R.id.vesseloptions_fav) : null;
      FleetStore store = FleetStore.getInstance();
      int mmsi = this.vessel.mmsi;
      if (store.getFleet().containsKey(mmsi)) {
         if (favView != null) {
            favView.setText("Remove from My Fleet");
         }

         if (favView != null) {
            favView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_favorite_active, 0, 0, 0);
         }
      } else {
         if (favView != null) {
            favView.setText("Add to My Fleet");
         }

         if (favView != null) {
            favView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_favorite_1, 0, 0, 0);
         }
      }

      super.onStart();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      View photoView = this.vesselActivity.photoView;
      // The photos row is hidden when the activity's photo view exists but has no click listener.
      // A null photo view leaves the row visible.
      if (photoView != null && !photoView.hasOnClickListeners()) {
         View photosItem = view.findViewById(R.id.vesseloptions_photos);
         // 8 is View.GONE, so the hidden row takes no space in the layout.
         photosItem.setVisibility(8);
      }

      ((TextView) view.findViewById(R.id.vesseloptions_photos)).setOnClickListener(new VesselOptionsClickListener(this, 0));
      ((TextView) view.findViewById(R.id.vesseloptions_fav)).setOnClickListener(new VesselOptionsClickListener(this, 1));
      ((TextView) view.findViewById(R.id.vesseloptions_track)).setOnClickListener(new VesselOptionsClickListener(this, 2));
      ((TextView) view.findViewById(R.id.vesseloptions_web)).setOnClickListener(new VesselOptionsClickListener(this, 3));
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.vessel_optionssheet, container, false);
   }
}
