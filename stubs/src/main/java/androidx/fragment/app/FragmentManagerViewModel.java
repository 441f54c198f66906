// Stand-in for AndroidX Fragment's FragmentManagerViewModel: whether its state is saved automatically.
package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

public final class FragmentManagerViewModel extends ViewModel {
    public final boolean stateAutomaticallySaved;

    public FragmentManagerViewModel(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
