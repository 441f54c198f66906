// Stand-in for AndroidX AppCompatActivity: an Activity with a fragment host and a toolbar action bar.
package d;

import android.app.Activity;

import androidx.fragment.app.FragmentController;
import androidx.fragment.app.s_2;

public class o_2 extends Activity {
    public final FragmentController p = new FragmentController(new s_2(this));
    private final j0_2 delegate = new j0_2(this);

    // getDelegate
    public Object m() {
        return delegate;
    }

    // getSupportActionBar
    public y3.d_2 n() {
        return delegate.o;
    }

    // onSupportNavigateUp: no parent activity is declared
    public boolean p() {
        return false;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (delegate.o instanceof y0) {
            ((y0) delegate.o).toolbar.setTitle(title);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        p.b.d.dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        p.b.d.dispatchResume();
    }

    @Override
    protected void onPause() {
        p.b.d.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        p.b.d.dispatchStop();
        super.onStop();
    }
}
