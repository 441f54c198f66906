// Stand-in for AndroidX Lifecycle's LifecycleRegistry: handleLifecycleEvent keeps the last event handled.
package androidx.lifecycle;

import java.util.ArrayList;

public class LifecycleRegistry extends Lifecycle {
    public Lifecycle.Event event;
    private final ArrayList<LifecycleObserver> observers = new ArrayList<>();

    public void handleLifecycleEvent(Lifecycle.Event event) {
        // Observers are never notified here, unlike AndroidX, which moves them to the new state.
        this.event = event;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public Lifecycle.State getCurrentState() {
        return event == null ? Lifecycle.State.INITIALIZED : event.getTargetState();
    }
}
