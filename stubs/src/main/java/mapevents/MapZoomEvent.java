// Stand-in for osmdroid's ZoomEvent: the map zoom has changed.
package mapevents;

/**
 * Empty here; osmdroid's ZoomEvent holds the MapView and the new zoom level.
 */
public class MapZoomEvent {
}
