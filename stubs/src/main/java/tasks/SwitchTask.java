// Stand-in for an AndroidX merged Runnable: kind 2 reports a font request failure to the callback.
package tasks;

import fontrequest.RequestCallback;

public final class SwitchTask implements Runnable {
    public final int value;
    public final Object target;

    public SwitchTask(int value, int kind, Object owner, Object target) {
        this.value = value;
        this.target = target;
    }

    @Override
    public void run() {
        ((RequestCallback) target).onTypefaceRequestFailed(value);
    }
}
