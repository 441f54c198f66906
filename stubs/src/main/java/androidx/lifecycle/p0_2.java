// Stand-in for AndroidX Lifecycle's ViewModelProvider.Factory.
package androidx.lifecycle;

import extras.ModelExtras;

public interface p0_2 {
    n0_2 b(Class modelClass);

    n0_2 c(Class modelClass, ModelExtras extras);
}
