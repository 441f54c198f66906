// Stand-in for osmdroid's MapController: moves and zooms its MapView at once (no animation).
package mapcontrol;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class MapViewController {
    public final MapView mapView;

    public MapViewController(MapView mapView) {
        this.mapView = mapView;
    }

    /** Centres the map on the point; null is ignored. */
    public void setCenter(GeoPoint point) {
        if (point != null) {
            mapView.setMapCenter(point);
        }
    }

    public void setZoom(double zoomLevel) {
        mapView.setZoomLevel(zoomLevel);
    }
}
