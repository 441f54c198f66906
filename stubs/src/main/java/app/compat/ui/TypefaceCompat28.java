// Stand-in for AppCompat's AppCompatTextHelper.Api28Impl.
package app.compat.ui;

import android.graphics.Typeface;

public final class TypefaceCompat28 {
    public static Typeface create(Typeface family, int weight, boolean italic) {
        return Typeface.create(family, weight, italic);
    }
}
