// Stand-in for AndroidX core's WindowInsetsCompat: wraps android.view.WindowInsets (the system-window insets).
package viewsupport;

import android.view.WindowInsets;

public final class WindowInsetsWrapper {
    public final WindowInsets impl;

    public WindowInsetsWrapper(WindowInsets impl) {
        this.impl = impl;
    }

    public int getLeft() {
        return impl.getSystemWindowInsetLeft();
    }

    public int getTop() {
        return impl.getSystemWindowInsetTop();
    }

    public int getRight() {
        return impl.getSystemWindowInsetRight();
    }

    public int getBottom() {
        return impl.getSystemWindowInsetBottom();
    }

    public WindowInsetsWrapper replace(int left, int top, int right, int bottom) {
        return new WindowInsetsWrapper(impl.replaceSystemWindowInsets(left, top, right, bottom));
    }
}
