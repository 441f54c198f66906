// Stand-in for AndroidX core's ViewCompat: window insets and attachment of a view.
package viewsupport;

import android.view.View;

public final class ViewSupport {
    public static WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        return new WindowInsetsWrapper(view.onApplyWindowInsets(insets.impl));
    }

    public static WindowInsetsWrapper dispatchApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        return new WindowInsetsWrapper(view.dispatchApplyWindowInsets(insets.impl));
    }

    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
