// Stand-in for AppCompat's static resource mode flag, read by the tint context check.
package app.compat.ui;

public final class ResourceFlags {
    public static int mode;
}
