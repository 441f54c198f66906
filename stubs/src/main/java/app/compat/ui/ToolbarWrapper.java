// Stand-in for AppCompat's ToolbarWidgetWrapper: the toolbar, its title, the window callback, menu prepared or not.
package app.compat.ui;

import android.view.View;
import android.view.Window;

public class ToolbarWrapper {
    public final View toolbar;
    public CharSequence title;
    public Window.Callback windowCallback;
    public boolean menuPrepared;

    public ToolbarWrapper(View toolbar, CharSequence title) {
        this.toolbar = toolbar;
        this.title = title;
    }
}
