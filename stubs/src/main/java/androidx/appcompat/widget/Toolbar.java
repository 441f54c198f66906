// Stand-in for AndroidX Toolbar: a bar showing an optional up button and the title.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Toolbar extends LinearLayout {
    public final TextView navigationView, titleView;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        navigationView = new TextView(context);
        navigationView.setText("\u2190");
        navigationView.setTextSize(24);
        navigationView.setPadding(0, 0, 32, 0);
        navigationView.setContentDescription("Navigate up");
        navigationView.setVisibility(View.GONE);
        addView(navigationView);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        addView(titleView);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    // the up button shows while it has a listener
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationView.setOnClickListener(listener);
        // Here the listener alone shows or hides the button; in AndroidX the navigation icon
        // decides whether it shows.
        navigationView.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    // back gestures collapse expanded action views when enabled; this bar has none
    public void setBackInvokedCallbackEnabled(boolean enabled) {
    }
}
