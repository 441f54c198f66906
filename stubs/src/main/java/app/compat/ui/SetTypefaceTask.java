// Stand-in for the Runnable of AppCompat's AppCompatTextHelper.onAsyncTypefaceReceived: sets the typeface.
package app.compat.ui;

import android.graphics.Typeface;
import android.widget.TextView;

public final class SetTypefaceTask implements Runnable {
    public final TextView textView;
    public final Typeface typeface;
    public final int style;

    public SetTypefaceTask(TextView textView, Typeface typeface, int style) {
        this.textView = textView;
        this.typeface = typeface;
        this.style = style;
    }

    @Override
    public void run() {
        textView.setTypeface(typeface, style);
    }
}
