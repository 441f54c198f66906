/*
 * Builds an asynchronous Handler for a Looper, choosing how by API level, and wraps one made for
 * the main looper as main when the object initializes.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandlers {
    fun createHandler(looper: Looper): Handler =
        if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            try {
                Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                @Suppress("DEPRECATION")
                Handler(looper)
            }
        }

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmField
    val main: MainHandlerContext?

    init {
        // Wraps an async main-thread handler; any failure while creating it leaves it null.
        main = runCatching { MainHandlerContext(createHandler(Looper.getMainLooper())) }.getOrNull()
    }
}
