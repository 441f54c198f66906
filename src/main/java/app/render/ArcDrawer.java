/*
 * Builds a corner path from radius times scale: it starts at that size with angles 180 and 90,
 * then lines to (radius·scale, 0).
 */
package app.render;

import shape.CornerStyle;

public final class ArcDrawer extends CornerStyle {
    @Override
    public final void buildCornerPath(float scale, float radius, PathBuilder path) {
        float size = radius * scale;
        path.startAt(size, 180.0f, 90.0f);
        path.lineTo((float) (Math.sin(Math.toRadians(90.0f)) * radius * scale), (float) (Math.sin(Math.toRadians(0.0f)) * radius * scale));
    }
}
