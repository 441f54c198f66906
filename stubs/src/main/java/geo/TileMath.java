// Stand-in for osmdroid's MapTileIndex: a tile index is (zoom << 58) + (x << 29) + y.
package geo;

public final class TileMath {
    private TileMath() {
    }

    public static int getX(long index) {
        return (int) ((index >> 29) % (1 << 29));
    }

    public static int getY(long index) {
        return (int) (index % (1 << 29));
    }
}
