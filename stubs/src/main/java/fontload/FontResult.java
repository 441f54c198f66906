// Stand-in for AndroidX core's FontRequestWorker.TypefaceResult: a typeface, or a non-zero failure status.
package fontload;

import android.graphics.Typeface;

public final class FontResult {
    public final Typeface value;
    public final int status;

    public FontResult(Typeface value, int status) {
        this.value = value;
        this.status = status;
    }
}
