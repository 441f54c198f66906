// Stand-in for AndroidX Fragment: the lifecycle a fragment manager (FragmentManager) calls, under the names the app overrides.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    public boolean called;
    public View view;   // the root view, null before it is created
    public FragmentHostCallback host;   // the host, null while detached
    FragmentManager parentFragmentManager;   // the manager that added it

    /**
     * These never set called; AndroidX's set mCalled, which its manager checks after each call.
     */
    public void onCreate(Bundle savedInstanceState) {}

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {}

    public void onHiddenChanged(boolean hidden) {}

    public void onResume() {}

    public void onPause() {}

    public void onStart() {}

    public void onStop() {}

    public Context getContext() {
        return host == null ? null : host.context;
    }

    public Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public Resources getResources() {
        return requireContext().getResources();
    }

    public FragmentManager getParentFragmentManager() {
        // Null until added here; AndroidX throws IllegalStateException instead.
        return parentFragmentManager;
    }
}
