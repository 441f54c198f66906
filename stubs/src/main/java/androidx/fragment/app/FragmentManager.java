// Stand-in for AndroidX FragmentManager: puts fragments' views into the host's containers, shows/hides them and passes on the lifecycle.
package androidx.fragment.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.compat.ui.MultiTypeHolder;

public class FragmentManager {
    public Fragment parent;   // the fragment whose child manager this is, null for the host's manager
    public FragmentHostCallback host;
    public final MultiTypeHolder lifecycleCallbacksDispatcher = new MultiTypeHolder(this);
    private final ArrayList<Fragment> added = new ArrayList<>();
    private int state;   // 0 created, 1 started, 2 resumed

    /**
     * Runs at once; AndroidX adds fragments through a transaction that commits later.
     */
    public void add(int containerViewId, Fragment fragment, String tag) {
        fragment.host = host;
        fragment.parentFragmentManager = this;
        added.add(fragment);
        fragment.onCreate(null);
        ViewGroup container = ((Activity) host.context).findViewById(containerViewId);
        View view = fragment.onCreateView(LayoutInflater.from(host.context), container, null);
        fragment.view = view;
        if (view != null) {
            container.addView(view);
            fragment.onViewCreated(view, null);
        }
        if (state >= 1) {
            fragment.onStart();
        }
        if (state >= 2) {
            fragment.onResume();
        }
    }

    // onHiddenChanged follows only a change of state
    public void show(Fragment fragment) {
        // Hidden state here is the view's visibility; AndroidX keeps it on the fragment.
        if (fragment.view.getVisibility() != View.VISIBLE) {
            fragment.view.setVisibility(View.VISIBLE);
            fragment.onHiddenChanged(false);
        }
    }

    public void hide(Fragment fragment) {
        if (fragment.view.getVisibility() != View.GONE) {
            fragment.view.setVisibility(View.GONE);
            fragment.onHiddenChanged(true);
        }
    }

    public void dispatchStart() {
        state = 1;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.onStart();
        }
    }

    public void dispatchResume() {
        state = 2;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.onResume();
        }
    }

    public void dispatchPause() {
        state = 1;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.onPause();
        }
    }

    public void dispatchStop() {
        state = 0;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.onStop();
        }
    }
}
