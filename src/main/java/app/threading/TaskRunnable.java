/*
 * Defers one action, picked by kind, to whichever thread runs it.
 */
package app.threading;

import java.util.concurrent.atomic.AtomicBoolean;

import app.compat.ui.MultiTypeHolder;
import net.lanrarel.VesselMessageHandler;

/**
 * Runnable whose body is chosen by kind. Kind 16 starts the message handler's fetch task on the UI
 * thread; kind 19 runs a holder's collector task and then clears its running flag.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 16:
                ((VesselMessageHandler) target).task.execute(new Void[0]);
                return;
            default:
                // Every kind but 16 lands here. secondary must be a Runnable and primary an
                // AtomicBoolean. The finally clears the flag even when the task throws, so a
                // failure never leaves it set.
                MultiTypeHolder holder = (MultiTypeHolder) target;
                try {
                    ((Runnable) holder.secondary).run();
                } finally {
                    ((AtomicBoolean) holder.primary).set(false);
                }
        }
    }
}
