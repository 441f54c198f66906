// Stand-in for osmdroid's XYTileSource: tiles at <base>/<zoom>/<x>/<y><ending>.
package org.osmdroid.tileprovider.tilesource;

import geo.TileMath;
import tiles.TileSource;

public class XYTileSource extends TileSource {
    public XYTileSource(String name, int minZoom, int maxZoom, int tileSizePixels, String imageFilenameEnding, String[] baseUrls) {
        super(name, minZoom, maxZoom, tileSizePixels, imageFilenameEnding, baseUrls);
    }

    @Override
    public String getTileUrl(long index) {
        return getBaseUrl() + (int) (index >> 58) + "/" + TileMath.getX(index) + "/" + TileMath.getY(index) + imageFilenameEnding;
    }
}
