// Stand-in for AndroidX Fragment's FragmentManagerViewModel: whether its state is saved automatically.
package androidx.fragment.app;

import androidx.lifecycle.n0_2;

public final class m0_2 extends n0_2 {
    public final boolean stateAutomaticallySaved;

    public m0_2(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
