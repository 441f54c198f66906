// Stand-in for Material's TextInputEditText: an AppCompatEditText.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;

import app.compat.ui.CompatEditText;

/**
 * Lacks Material's TextInputLayout hint and parent handling.
 */
public class TextInputEditText extends CompatEditText {
    public TextInputEditText(Context context) {
        super(context);
    }

    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
