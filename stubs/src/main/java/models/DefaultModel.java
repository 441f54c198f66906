// Stand-in for an AndroidX ViewModel that a view-model factory makes.
package models;

import androidx.lifecycle.n0_2;

public final class DefaultModel extends n0_2 {
}
