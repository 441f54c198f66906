// Stand-in for AndroidX Lifecycle's ViewModelProvider: its Factory.
package androidx.lifecycle;

import androidx.lifecycle.viewmodel.CreationExtras;

public class ViewModelProvider {
    public interface Factory {
        ViewModel create(Class modelClass);

        ViewModel create(Class modelClass, CreationExtras extras);
    }
}
