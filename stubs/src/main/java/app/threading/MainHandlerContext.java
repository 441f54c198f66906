// Stand-in for kotlinx-coroutines-android's HandlerContext (the Main dispatcher), made over the main handler; nothing posts through it.
package app.threading;

import android.os.Handler;

public final class MainHandlerContext {
    public MainHandlerContext(Handler handler) {
    }
}
