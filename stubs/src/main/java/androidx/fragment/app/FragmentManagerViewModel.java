// Stand-in for AndroidX Fragment's FragmentManagerViewModel: whether its state is saved automatically.
package androidx.fragment.app;

import androidx.lifecycle.n0_2;

public final class FragmentManagerViewModel extends n0_2 {
    public final boolean stateAutomaticallySaved;

    public FragmentManagerViewModel(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
