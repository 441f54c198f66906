// Stand-in for AndroidX core's ResourcesCompat.FontCallback.
package fonts;

import android.graphics.Typeface;

/**
 * Lacks callbackSuccessAsync and callbackFailAsync.
 */
public abstract class FontLoadCallback {
    public abstract void onTypefaceRetrieved(Typeface typeface);

    public abstract void onFontRetrievalFailed(int reason);
}
