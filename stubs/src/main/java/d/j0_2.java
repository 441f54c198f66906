// Stand-in for AndroidX AppCompatDelegateImpl: the activity's action bar state (VesselActivity inlines setSupportActionBar).
package d;

import android.view.View;

public final class j0_2 {
    public final Object j_3;   // host
    public y3.d_2 o;           // action bar
    public Object p;           // menu inflater
    public CharSequence q;     // title
    public final WindowCallback m = new WindowCallback();

    public j0_2(Object host) {
        this.j_3 = host;
    }

    // ensureSubDecor: the content view is the activity's own layout
    public void B() {}

    // invalidateOptionsMenu: the app has no options menu
    public void b() {}

    // AppCompatWindowCallback: b is the current bar's menu callback
    public final class WindowCallback {
        public View.OnClickListener b;

        // the home item selected: AppCompatActivity's onSupportNavigateUp
        public boolean onHomeSelected() {
            return ((o_2) j_3).p();
        }
    }
}
