// Stand-in for Material's ViewUtils.OnApplyWindowInsetsListener.
package padding;

import android.view.View;

import layout.RelativePadding;
import viewsupport.WindowInsetsWrapper;

public interface PaddingInsetsListener {
    WindowInsetsWrapper applyInsets(View view, WindowInsetsWrapper insets, RelativePadding initialPadding);
}
