// Stand-in for AndroidX AppCompatDelegateImpl: the activity's action bar state (VesselActivity inlines setSupportActionBar).
package androidx.appcompat.app;

import android.view.View;

/**
 * ensureSubDecor does nothing here, unlike AppCompat, which creates and installs its sub-decor
 * layout.
 */
public final class AppCompatDelegateImpl {
    public final Object host;
    public ActionBar actionBar;
    public Object menuInflater;
    public CharSequence title;
    public final WindowCallback windowCallback = new WindowCallback();

    public AppCompatDelegateImpl(Object host) {
        this.host = host;
    }

    // the content view is the activity's own layout
    public void ensureSubDecor() {}

    // the app has no options menu
    public void invalidateOptionsMenu() {}

    // AppCompatWindowCallback: actionBarCallback is the current bar's menu callback
    public final class WindowCallback {
        public View.OnClickListener actionBarCallback;

        // the home item selected
        public boolean onHomeSelected() {
            return ((AppCompatActivity) host).onSupportNavigateUp();
        }
    }
}
