/*
 * Recomputes the map fragment's loaded area whenever the map is zoomed or scrolled; both event
 * kinds go to the same call, and the event details are ignored.
 */
package app.map;

import mapevents.MapEventListener;
import mapevents.MapScrollEvent;
import mapevents.MapZoomEvent;

public final class MapViewListener implements MapEventListener {
    public final MapFragment mapFragment;

    public MapViewListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public final void onZoom(MapZoomEvent event) {
        mapFragment.updateLoadedArea();
    }

    @Override
    public final void onScroll(MapScrollEvent event) {
        mapFragment.updateLoadedArea();
    }
}
