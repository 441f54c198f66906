/*
 * Builds tile URLs for variants of one map tile service, chosen by the style number given at
 * construction. Style 1 requests plain tiles. Style 0 appends one fixed style parameter list, and
 * any style other than 0 or 1 appends a different fixed list. TileSource receives the name, fixed
 * numbers, base value and extension, and supplies getBaseUrl().
 */
package app.map;

import geo.TileMath;
import kotlin.jvm.internal.Ref;
import tiles.TileSource;

public final class MapTileSource extends TileSource {
    public final int style;

    public MapTileSource(Ref.IntRef str, String[] strArr, int i) {
        // Name choice: 1 gives "GM", 2 gives "GM_Night", and anything else, including 0, gives
        // "Maritime". The numbers 1 and 18 and the IntRef's current element are passed to
        // TileSource as they are.
        super(i == 1 ? "GM" : (i == 2 ? "GM_Night" : "Maritime"), 1, 18, str.element, ".png", strArr);
        this.style = i;
    }

    /**
     * j packs the tile key: TileMath extracts x and y, and the bits above bit 58 (j >> 58) are the
     * zoom, so a key whose top bits hold 12 yields z=12.
     */
    @Override
    public final String getTileUrl(long j){
        StringBuilder sb;
        int zoom;
        int z;
        // case 0 sits after default in the source, but switch matching ignores order: style 0
        // still takes case 0, and only styles other than 0 and 1 reach default.
        switch (style) {
            case 1 :
                sb = new StringBuilder();
                sb.append(getBaseUrl());
                // Style 1 requests the tile with no style parameters.
                sb.append("/vt/lyrs=m&");
                sb.append("x=");
                sb.append(TileMath.getX(j));
                sb.append("&");
                sb.append("y=");
                sb.append(TileMath.getY(j));
                sb.append("&");
                zoom = (int) (j >> 58);
                sb.append("z=");
                sb.append(zoom);
                return sb.toString();
            default :
               sb = new StringBuilder();
                sb.append(getBaseUrl());
                sb.append("/vt/lyrs=m&src=apiv3&");
                sb.append("x=");
                sb.append(TileMath.getX(j));
                sb.append("&");
                sb.append("y=");
                sb.append(TileMath.getY(j));
                sb.append("&");
                zoom = (int) (j >> 58);
                sb.append("z=");
                sb.append(zoom);
                // The pieces appended from here on form one URL-encoded parameter that is sent
                // verbatim; each piece continues the one before, so their order and encoding must
                // stay as written.
                sb.append("&apistyle=s.e%3Ag%7Cp.c%3A%23ff242f3e%2C");
                sb.append("s.e%3Al.t.f%7Cp.c%3A%23ff746855%2C");
                sb.append("s.e%3Al.t.s%7Cp.c%3A%23ff242f3e%2C");
                sb.append("s.t%3A17%7C");
                sb.append("s.e%3Ag%7Cp.c%3A%23ff202020%2C");
                sb.append("s.t%3A19%7C");
                sb.append("s.e%3Al.t.f%7Cp.c%3A%23ffd59563%2C");
                sb.append("s.t%3A20%7C");
                sb.append("p.v%3Aoff%2C");
                sb.append("s.t%3A18%7C");
                sb.append("p.v%3Aon%2C");
                sb.append("s.t%3A5%7C");
                sb.append("p.v%3Asimplified%2C");
                sb.append("s.t%3A2%7C");
                sb.append("p.v%3Aoff%2C");
                sb.append("s.t%3A3%7C");
                sb.append("p.v%3Aoff%2C");
                sb.append("s.t%3A3%7C");
                sb.append("s.e%3Ag%7Cp.c%3A%23ff38414e%2C");
                sb.append("s.t%3A3%7C");
                sb.append("s.e%3Ag.s%7Cp.c%3A%23ff212a37%2C");
                sb.append("s.t%3A3%7C");
                sb.append("s.e%3Al.t.f%7Cp.c%3A%23ff9ca5b3%2C");
                sb.append("s.t%3A49%7C");
                sb.append("p.v%3Asimplified%2C");
                sb.append("s.t%3A49%7C");
                sb.append("s.e%3Ag%7Cp.c%3A%23ff746855%2C");
                sb.append("s.t%3A49%7C");
                sb.append("s.e%3Ag.s%7Cp.c%3A%23ff1f2835%2C");
                sb.append("s.t%3A49%7C");
                sb.append("s.e%3Al%7Cp.v%3Aoff%2C");
                sb.append("s.t%3A49%7C");
                sb.append("s.e%3Al.t.f%7Cp.c%3A%23fff3d19c%2C");
                sb.append("s.t%3A4%7C");
                sb.append("p.v%3Aoff%2C");
                sb.append("s.t%3A6%7C");
                sb.append("s.e%3Ag%7C");
                sb.append("p.c%3A%23ff17263c%2C");
                sb.append("s.t%3A6%7C");
                sb.append("s.e%3Al.t.f%7Cp.c%3A%23ff515c6d%2C");
                sb.append("s.t%3A6%7C");
                sb.append("s.e%3Al.t.s%7Cp.c%3A%23ff17263c");
                // Both styled variants end with the same fixed suffix.
                sb.append("&s=Ga&style=api|smartmaps");
                return sb.toString();
            case 0 :
                sb = new StringBuilder();
                sb.append(getBaseUrl());
                sb.append("/vt/lyrs=m&src=apiv3&");
                sb.append("x=");
                sb.append(TileMath.getX(j));
                sb.append("&");
                sb.append("y=");
                sb.append(TileMath.getY(j));
                sb.append("&");
                z = (int) (j >> 58);
                sb.append("z=");
                sb.append(z);
                // Case 0 separates its rules with a raw | where the default branch uses the
                // encoded form; the text is appended unchanged.
                sb.append("&apistyle=s.t%3A6|");
                sb.append("p.v%3Aon|");
                sb.append("p.h%3A%2366ffff|");
                sb.append("p.s%3A35|");
                sb.append("p.l%3A-25%2C");
                sb.append("s.t%3A5|");
                sb.append("p.v%3Asimplified|");
                sb.append("p.h%3A%23fdfd9c|");
                sb.append("p.s%3A50|");
                sb.append("p.l%3A-10%2C");
                sb.append("s.t%3A3|");
                sb.append("p.v%3Aoff%2C");
                sb.append("s.t%3A49|");
                sb.append("p.v%3Asimplified|");
                sb.append("p.h%3A%23cccccc|");
                sb.append("p.s%3A-100|");
                sb.append("p.l%3A44%2C");
                sb.append("s.t%3A2|");
                sb.append("p.v%3Aoff%2C");
                sb.append("s.t%3A20|");
                sb.append("p.v%3Aoff%2C");
                sb.append("s.t%3A18|");
                sb.append("p.v%3Aon|");
                sb.append("p.h%3A%23fdfd9c|");
                sb.append("p.s%3A65|");
                sb.append("p.l%3A-20%2C");
                sb.append("s.t%3A4|");
                sb.append("p.v%3Aoff");
                sb.append("&s=Ga&style=api|smartmaps");
                return sb.toString();
        }
    }

}
