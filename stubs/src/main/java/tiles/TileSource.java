// Stand-in for osmdroid's OnlineTileSourceBase: names a tile server, its zoom range and tile size.
package tiles;

public abstract class TileSource {
    private final String name;
    private final int minZoom;
    private final int maxZoom;
    private final int tileSize;
    public final String imageFilenameEnding;
    private final String[] baseUrls;
    private int nextBaseUrl;

    public TileSource(String name, int minZoom, int maxZoom, int tileSizePixels, String imageFilenameEnding, String[] baseUrls) {
        this.name = name;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.tileSize = tileSizePixels;
        this.imageFilenameEnding = imageFilenameEnding;
        this.baseUrls = baseUrls;
    }

    /** The address of the tile with index (zoom << 58) + (x << 29) + y. */
    public abstract String getTileUrl(long index);

    /** The base addresses in turn, spreading requests over the servers. */
    public synchronized String getBaseUrl() {
        // Takes the addresses in strict rotation; osmdroid's OnlineTileSourceBase picks one at
        // random on each call.
        String url = baseUrls[nextBaseUrl];
        nextBaseUrl = (nextBaseUrl + 1) % baseUrls.length;
        return url;
    }

    public String name() {
        return name;
    }

    public int getMinimumZoomLevel() {
        return minZoom;
    }

    public int getMaximumZoomLevel() {
        return maxZoom;
    }

    public int getTileSizePixels() {
        return tileSize;
    }
}
