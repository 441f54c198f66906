// Stand-in for AndroidX FragmentHostCallback: the host's context and its fragment manager.
package androidx.fragment.app;

import android.content.Context;

public class s_2 {
    public final Context b;
    public final j0_2 d = new j0_2();

    public s_2(Context context) {
        this.b = context;
        d.p = this;
    }
}
