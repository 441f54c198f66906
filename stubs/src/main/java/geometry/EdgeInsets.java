// Stand-in for AndroidX core's Insets: four sides, printed as Insets{...}.
package geometry;

/**
 * No equals or hashCode here, unlike AndroidX's Insets.
 */
public final class EdgeInsets {
    public final int left, top, right, bottom;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "Insets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "}";
    }
}
