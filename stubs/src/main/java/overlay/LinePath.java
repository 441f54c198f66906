// Stand-in for osmdroid's LinearRing: the pixel points of a line and the Path through them.
package overlay;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class LinePath {
    /** The line's points in view pixels (android.graphics.Point), in order. */
    public final List vertices = new ArrayList();
    public final Path path = new Path();
    public final Tracker tracker = new Tracker();

    /** Rebuilds the path through the given pixel points. */
    public void build(List pixelPoints) {
        vertices.clear();
        vertices.addAll(pixelPoints);
        path.reset();
        for (int i = 0; i < vertices.size(); i++) {
            Point point = (Point) vertices.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        tracker.count = vertices.size();
    }

    /** Counts the points the path was built through. */
    public static class Tracker {
        public int count;
    }
}
