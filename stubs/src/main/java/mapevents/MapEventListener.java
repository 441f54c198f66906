// Stand-in for osmdroid's MapListener: told when the map centre or zoom changes.
package mapevents;

/**
 * Void here; osmdroid's MapListener methods return a boolean.
 */
public interface MapEventListener {
    void onScroll(MapScrollEvent event);

    void onZoom(MapZoomEvent event);
}
