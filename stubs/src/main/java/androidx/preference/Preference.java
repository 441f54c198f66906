// Stand-in for AndroidX Preference: one settings row (key, title, summary, enabled) read from the settings XML.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import prefs.PrefManager;

public class Preference {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public final Context context;
    public final String key;
    public final CharSequence title;
    public final String defaultValue;
    public CharSequence summary;
    public boolean enabled;
    public PrefManager manager;
    public LinearLayout row;    // the bound row in the list, null until shown
    private TextView titleView, summaryView;

    public Preference(Context context, AttributeSet attrs) {
        this.context = context;
        // Only android: attributes are read here; AndroidX also reads its app: attributes.
        key = attrs.getAttributeValue(ANDROID, "key");
        title = text(context, attrs, "title");
        summary = text(context, attrs, "summary");
        defaultValue = attrs.getAttributeValue(ANDROID, "defaultValue");
        enabled = attrs.getAttributeBooleanValue(ANDROID, "enabled", true);
    }

    static CharSequence text(Context context, AttributeSet attrs, String name) {
        int id = attrs.getAttributeResourceValue(ANDROID, name, 0);
        return id != 0 ? context.getText(id) : attrs.getAttributeValue(ANDROID, name);
    }

    public String getKey() {
        return key;
    }

    public CharSequence getSummary() {
        return summary;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
        notifyChanged();
    }

    // no preference of this screen depends on another
    public void notifyDependencyChange(boolean disableDependents) {}

    public boolean shouldDisableDependents() {
        return !enabled;
    }

    // rebinds the row
    public void notifyChanged() {
        if (row != null) {
            bind();
        }
    }

    public void onAttachedToHierarchy(PrefManager manager) {
        this.manager = manager;
    }

    // a click on an enabled row goes to the fragment first, then to the preference
    public View createRow(PreferenceFragmentCompat fragment) {
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setText(title);
        row.addView(titleView);
        summaryView = new TextView(context);
        row.addView(summaryView);
        row.setOnClickListener(v -> {
            // AndroidX runs onClick first and always, then the click listener and the fragment's
            // onPreferenceTreeClick; here onClick runs only when the fragment returns false.
            if (enabled && !fragment.onPreferenceTreeClick(this)) {
                onClick();
            }
        });
        bind();
        return row;
    }

    void bind() {
        row.setEnabled(enabled);
        titleView.setEnabled(enabled);
        summaryView.setEnabled(enabled);
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null ? View.GONE : View.VISIBLE);
    }

    protected void onClick() {}
}
