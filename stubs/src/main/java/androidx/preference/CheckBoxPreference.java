// Stand-in for AndroidX CheckBoxPreference: a boolean setting; a click toggles and stores it.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxPreference extends Preference {
    private CheckBox checkBox;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return manager.getSharedPreferences().getBoolean(key, Boolean.parseBoolean(defaultValue));
    }

    @Override
    public View createRow(PreferenceFragmentCompat fragment) {
        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        View row = super.createRow(fragment);
        this.row.addView(checkBox);
        return row;
    }

    @Override
    void bind() {
        super.bind();
        checkBox.setEnabled(enabled);
        checkBox.setChecked(isChecked());
    }

    @Override
    protected void onClick() {
        // No change listener is asked here; AndroidX calls callChangeListener before storing the
        // new value.
        manager.getSharedPreferences().edit().putBoolean(key, !isChecked()).apply();
        notifyChanged();
    }
}
