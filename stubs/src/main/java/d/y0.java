// Stand-in for AndroidX ToolbarActionBar: an action bar drawn by a Toolbar.
package d;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class y0 extends y3.d_2 {
    public final Toolbar toolbar;
    // the up/home item: the window callback hands it to the activity
    public final View.OnClickListener c;

    public y0(Toolbar toolbar, CharSequence title, j0_2.WindowCallback windowCallback) {
        this.toolbar = toolbar;
        toolbar.setTitle(title);
        c = v -> windowCallback.onHomeSelected();
    }

    @Override
    public void u(boolean showHomeAsUp) {
        toolbar.setNavigationOnClickListener(showHomeAsUp ? c : null);
    }
}
