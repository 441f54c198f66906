// Stand-in for AndroidX AppCompatActivity: an Activity with a fragment host and a toolbar action bar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentHostCallback;

public class AppCompatActivity extends Activity {
    public final FragmentController fragments = new FragmentController(new FragmentHostCallback(this));
    private final AppCompatDelegateImpl delegate = new AppCompatDelegateImpl(this);

    public Object getDelegate() {
        return delegate;
    }

    public ActionBar getSupportActionBar() {
        return delegate.actionBar;
    }

    // no parent activity is declared
    public boolean onSupportNavigateUp() {
        return false;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (delegate.actionBar instanceof ToolbarActionBar) {
            ((ToolbarActionBar) delegate.actionBar).toolbar.setTitle(title);
        }
    }

    /**
     * Only start, resume, pause and stop reach the fragment manager here; the AndroidX activity
     * also dispatches create and destroy to its fragments.
     */
    @Override
    protected void onStart() {
        super.onStart();
        fragments.host.fragmentManager.dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.host.fragmentManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        fragments.host.fragmentManager.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.host.fragmentManager.dispatchStop();
        super.onStop();
    }
}
