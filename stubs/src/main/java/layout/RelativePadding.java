// Stand-in for Material's ViewUtils.RelativePadding.
package layout;

/**
 * Fields only; Material's RelativePadding is built from four sides or copied from another.
 */
public class RelativePadding {
    public int start, top, end, bottom;
}
