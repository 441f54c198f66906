// Stand-in for osmdroid's TilesOverlay: the map fetches no tiles, so there is none to hold.
package d4;

public class h_2 {
}
