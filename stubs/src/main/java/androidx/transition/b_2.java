// Stand-in for AndroidX Transition: d() (cancel) cancels the animators it runs.
package androidx.transition;

import android.animation.Animator;

import java.util.ArrayList;

public class b_2 {
    public final ArrayList<Animator> running = new ArrayList<>();

    public void d() {
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
    }
}
