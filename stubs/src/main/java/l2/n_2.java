// Stand-in for Material's Snackbar (make = f, show = g): shows the text as a Toast.
package l2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class n_2 {
    public final Context context;
    public final CharSequence text;
    public final int duration;

    public n_2(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    // duration: Snackbar's LENGTH_SHORT -1, LENGTH_LONG 0
    public static n_2 f(View parent, CharSequence text, int duration) {
        return new n_2(parent == null ? null : parent.getContext(), text, duration);
    }

    public void g() {
        if (context != null) {
            Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
