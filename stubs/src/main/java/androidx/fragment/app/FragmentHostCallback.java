// Stand-in for AndroidX FragmentHostCallback: the host's context and its fragment manager.
package androidx.fragment.app;

import android.content.Context;

/**
 * Concrete here; AndroidX's is abstract.
 */
public class FragmentHostCallback {
    public final Context context;
    public final FragmentManager fragmentManager = new FragmentManager();

    public FragmentHostCallback(Context context) {
        this.context = context;
        fragmentManager.host = this;
    }
}
