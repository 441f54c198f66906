// Stand-in for AndroidX Lifecycle's LifecycleRegistry: e(event) (handleLifecycleEvent) keeps the last event handled.
package androidx.lifecycle;

public class t_2 {
    public l_2 event;

    public void e(l_2 event) {
        this.event = event;
    }
}
