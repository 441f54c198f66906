// Stand-in for AndroidX FragmentManager: puts fragments' views into the host's containers, shows/hides them and passes on the lifecycle.
package androidx.fragment.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.compat.ui.MultiTypeHolder;

public class j0_2 {
    public Fragment r;   // the fragment whose child manager this is, null for the host's manager
    public s_2 p;        // host
    public final MultiTypeHolder m = new MultiTypeHolder(this);
    private final ArrayList<Fragment> added = new ArrayList<>();
    private int state;   // 0 created, 1 started, 2 resumed

    public void add(int containerViewId, Fragment fragment, String tag) {
        fragment.s = p;
        fragment.manager = this;
        added.add(fragment);
        fragment.onCreate(null);
        ViewGroup container = ((Activity) p.b).findViewById(containerViewId);
        View view = fragment.onCreateView(LayoutInflater.from(p.b), container, null);
        fragment.E = view;
        if (view != null) {
            container.addView(view);
            fragment.onViewCreated(view, null);
        }
        if (state >= 1) {
            fragment.C();
        }
        if (state >= 2) {
            fragment.A();
        }
    }

    // onHiddenChanged follows only a change of state
    public void show(Fragment fragment) {
        if (fragment.E.getVisibility() != View.VISIBLE) {
            fragment.E.setVisibility(View.VISIBLE);
            fragment.y(false);
        }
    }

    public void hide(Fragment fragment) {
        if (fragment.E.getVisibility() != View.GONE) {
            fragment.E.setVisibility(View.GONE);
            fragment.y(true);
        }
    }

    public void dispatchStart() {
        state = 1;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.C();
        }
    }

    public void dispatchResume() {
        state = 2;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.A();
        }
    }

    public void dispatchPause() {
        state = 1;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.z();
        }
    }

    public void dispatchStop() {
        state = 0;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.D();
        }
    }
}
