// Stand-in for AndroidX SavedState's SavedStateRegistryOwner (type only).
package state;

public interface StateOwner {
}
