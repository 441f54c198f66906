// Stand-in for Material's Snackbar : shows the text as a Toast.
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class Snackbar {
    public final Context context;
    public final CharSequence text;
    public final int duration;

    public Snackbar(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    // duration: Snackbar's LENGTH_SHORT -1, LENGTH_LONG 0
    public static Snackbar make(View parent, CharSequence text, int duration) {
        // A null parent gives a Snackbar that shows nothing; Material's make throws.
        return new Snackbar(parent == null ? null : parent.getContext(), text, duration);
    }

    public void show() {
        if (context != null) {
            Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
