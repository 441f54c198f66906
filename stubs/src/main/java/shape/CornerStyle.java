// Stand-in for Material's CornerTreatment, with ShapePath as PathBuilder (the start and end of the corner's edge).
package shape;

public class CornerStyle {
    public void buildCornerPath(float scale, float radius, PathBuilder path) {
    }

    public static class PathBuilder {
        public float startY, endX, endY, sweepAngle;

        public void startAt(float startY, float startAngle, float sweepAngle) {
            this.endX = 0;
            this.startY = this.endY = startY;
            this.sweepAngle = sweepAngle;
        }

        public void lineTo(float x, float y) {
            this.endX = x;
            this.endY = y;
        }
    }
}
