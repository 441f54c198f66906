// Stand-in for AppCompat's AppCompatEditText: an EditText.
package app.compat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Plain EditText here, without AppCompat tinting.
 */
public class CompatEditText extends EditText {
    public CompatEditText(Context context) {
        super(context);
    }

    public CompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
