// Stand-in for AndroidX core's FontsContractCompat.FontRequestCallback.
package fontrequest;

import android.graphics.Typeface;

/**
 * An interface here; AndroidX's FontRequestCallback is a class whose methods do nothing by
 * default.
 */
public interface RequestCallback {
    void onTypefaceRetrieved(Typeface typeface);

    void onTypefaceRequestFailed(int reason);
}
