// Stand-in for osmdroid's TilesOverlay: the map fetches no tiles, so there is none to hold.
package org.osmdroid.views.overlay;

/**
 * Empty here, unlike osmdroid's TilesOverlay, which draws map tiles.
 */
public class TilesOverlay {
}
