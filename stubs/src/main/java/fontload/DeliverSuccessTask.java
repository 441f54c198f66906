// Stand-in for AndroidX core's CallbackWithHandler success Runnable: hands the typeface to the callback.
package fontload;

import android.graphics.Typeface;

import fontrequest.RequestCallback;

public final class DeliverSuccessTask implements Runnable {
    public final RequestCallback callback;
    public final Typeface value;

    public DeliverSuccessTask(Object owner, RequestCallback callback, Typeface value, int kind) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        callback.onTypefaceRetrieved(value);
    }
}
