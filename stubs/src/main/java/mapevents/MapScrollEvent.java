// Stand-in for osmdroid's ScrollEvent: the map centre has changed.
package mapevents;

/**
 * Empty here; osmdroid's ScrollEvent holds the MapView and the x and y scrolled.
 */
public class MapScrollEvent {
}
