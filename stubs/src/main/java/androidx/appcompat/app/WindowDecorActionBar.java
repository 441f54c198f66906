// Stand-in for AndroidX WindowDecorActionBar: the bar the window decor supplies (the app's theme has none).
package androidx.appcompat.app;

/**
 * Abstract here; AndroidX's class is concrete.
 */
public abstract class WindowDecorActionBar extends ActionBar {
}
