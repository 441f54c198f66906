// Stand-in for AndroidX Fragment: the lifecycle a fragment manager (j0_2) calls, under the names the app overrides.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    public boolean C;   // mCalled
    public View E;      // the root view, null before it is created
    public s_2 s;       // the host, null while detached
    j0_2 manager;       // the manager that added it

    public void onCreate(Bundle savedInstanceState) {}

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {}

    // onHiddenChanged
    public void y(boolean hidden) {}

    // onResume
    public void A() {}

    // onPause
    public void z() {}

    // onStart
    public void C() {}

    // onStop
    public void D() {}

    // getContext
    public Context i() {
        return s == null ? null : s.b;
    }

    // requireContext
    public Context K() {
        Context context = i();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    // getResources
    public Resources m() {
        return K().getResources();
    }

    // getParentFragmentManager
    public j0_2 k() {
        return manager;
    }
}
