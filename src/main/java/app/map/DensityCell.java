/*
 * Holds, unchanged after construction, what is needed to draw one rectangle of the density layer.
 * The two corners fix its extent, and opacity and count are stored as given, with no range check.
 */
package app.map;

import org.osmdroid.util.GeoPoint;

/**
 * One 5 x 5 degree cell of the ship density map: its corners, fill opacity (0.1 to 1) and ship
 * count.
 */
public final class DensityCell {
    public final GeoPoint southWest;
    public final GeoPoint northEast;
    public final double opacity;
    public final int count;

    public DensityCell(GeoPoint southWest, GeoPoint northEast, double opacity, int count) {
        this.southWest = southWest;
        this.northEast = northEast;
        this.opacity = opacity;
        this.count = count;
    }
}
