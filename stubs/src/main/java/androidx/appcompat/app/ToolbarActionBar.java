// Stand-in for AndroidX ToolbarActionBar: an action bar drawn by a Toolbar.
package androidx.appcompat.app;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarActionBar extends ActionBar {
    public final Toolbar toolbar;
    // the up/home item: the window callback hands it to the activity
    public final View.OnClickListener menuCallback;

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, AppCompatDelegateImpl.WindowCallback windowCallback) {
        this.toolbar = toolbar;
        toolbar.setTitle(title);
        menuCallback = v -> windowCallback.onHomeSelected();
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        toolbar.setNavigationOnClickListener(showHomeAsUp ? menuCallback : null);
    }
}
