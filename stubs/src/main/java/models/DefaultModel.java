// Stand-in for an AndroidX ViewModel that a view-model factory makes.
package models;

import androidx.lifecycle.ViewModel;

public final class DefaultModel extends ViewModel {
}
