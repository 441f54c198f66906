/*
 * Lists the four selectable map kinds; their declaration order fixes each ordinal.
 */
package app.map;

public enum MapType {
    OSM,
    Maritime,
    GoogleMaps,
    GoogleMapsNight;

    private MapType() {
    }
}
