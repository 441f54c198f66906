/*
 * Runnable that performs one of two deferred map steps picked by the action code. Code 0 makes
 * sure the ship overlay exists, adds it to the map and refreshes the map if its data is stale. Any
 * other code clears the fragment's pending-fetch flag.
 */
package app.map;

public final class DeferredMapAction implements Runnable {
   public final int action;
   public final MapFragment mapFragment;

   public DeferredMapAction(MapFragment mapFragment, int action) {
      this.action = action;
      this.mapFragment = mapFragment;
   }

   @Override
   public final void run() {
      int action = this.action;
      MapFragment mapFragment = this.mapFragment;
      switch (action) {
         case 0:
            // When no instance exists yet, both overlays are built before ShipOverlay.instance is
            // read.
            if (ShipOverlay.instance == null) {
               new VesselOverlay();
               new ShipOverlay();
            }

            ShipOverlay overlay = ShipOverlay.instance;
            overlay.addToMap();
            MapFragment.refreshIfStale();
            break;
         default:
            mapFragment.fetchPending = false;
            break;
      }
   }
}
