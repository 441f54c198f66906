// Stand-in for AppCompat's AppCompatTextHelper: the pending async font, the typeface and the style.
package app.compat.ui;

import android.graphics.Typeface;

public class TextStyleHelper {
    public boolean asyncFontPending;
    public Typeface typeface;
    public int style;
}
