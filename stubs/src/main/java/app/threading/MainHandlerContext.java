// Stand-in for kotlinx-coroutines-android's HandlerContext (the Main dispatcher): the handler it posts to.
package app.threading;

import android.os.Handler;

public final class MainHandlerContext {
    public final Handler handler;

    public MainHandlerContext(Handler handler) {
        this.handler = handler;
    }
}
