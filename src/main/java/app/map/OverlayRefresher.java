/*
 * Rebuilds the density grid on the ShipOverlay from a binary buffer, then refreshes the map and
 * the status display. The buffer is read from its current position up to its limit, so it must be
 * positioned at the first record. Each record holds a cell position, a density byte and a status
 * value. The position's high byte selects a 5-degree column from -180 longitude, and its low byte
 * selects a row from -90 latitude.
 */
package app.map;

import java.nio.ByteBuffer;

import net.lanrarel.MainActivity;
import net.lanrarel.VesselMessageHandler;
import org.osmdroid.util.GeoPoint;
import app.render.CompatHelper;

public final class OverlayRefresher implements Runnable {
    public final ByteBuffer buffer;
    public final long zoom;

    @Override
    public final void run() {
        ShipOverlay.instance.items.clear();
        CompatHelper.getAppInstance().getMapView().postInvalidate();
        while (buffer.position() < buffer.limit()) {
            int pos = VesselMessageHandler.readUnsignedShort(buffer);
            int c = buffer.get() & 0xff;
            int status = VesselMessageHandler.readUnsignedShort(buffer);
            int ypos = pos & 0xFF;
            int xpos = (pos & 0xFF00) >> 8;
            int width = 5;
            // Example: pos 0x2412 gives xpos 36 and ypos 18, so the cell runs from longitude 0 and
            // latitude 0 to 5 in each direction.
            double left = xpos * width - 180;
            double top = ypos * width - 90;
            // Despite the names, right is the upper latitude and bottom is the upper longitude;
            // they form the north-east GeoPoint.
            double right = top + width;
            double bottom = left + width;
            // Density is taken as a percentage and clamped to 0.1..1; c=40 gives 0.4, c=0 gives
            // 0.1 and c=250 gives 1.
            double fillOpacity = Math.min(1, (c / 100.0));
            fillOpacity = Math.max(fillOpacity, 0.1);
            ShipOverlay.instance.items.add(new DensityCell(new GeoPoint(top, left), new GeoPoint(right, bottom), fillOpacity, status));
            ShipOverlay.instance.lastUpdate = System.currentTimeMillis();
        }
        MapFragment.instance.getMapView().invalidate();
        MainActivity activity = MainActivity.instance;
        CompatHelper.getMainActivity().updateStatus((int) zoom);
    }

    public OverlayRefresher(ByteBuffer buffer, long zoom) {
        this.buffer = buffer;
        this.zoom = zoom;
    }
}
