// Stand-in for AndroidX SavedState's SavedStateRegistryController: the controller of one owner's saved state.
package state;

public final class StateController {
    public final StateOwner owner;

    public StateController(StateOwner owner) {
        // Holds only the owner; AndroidX's controller also owns the registry and performs save and
        // restore.
        this.owner = owner;
    }
}
