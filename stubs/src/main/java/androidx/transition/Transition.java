// Stand-in for AndroidX Transition: cancel() cancels the animators it runs.
package androidx.transition;

import android.animation.Animator;

import java.util.ArrayList;

public class Transition {
    public final ArrayList<Animator> running = new ArrayList<>();

    public void cancel() {
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
    }
}
