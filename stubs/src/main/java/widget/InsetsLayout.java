// Stand-in for AndroidX ViewPager, as the ViewGroup whose children get the window insets.
package widget;

import android.content.Context;
import android.widget.FrameLayout;

public class InsetsLayout extends FrameLayout {
    /**
     * Plain FrameLayout dispatch; ViewPager gives each child the insets separately.
     */
    public InsetsLayout(Context context) {
        super(context);
    }
}
