// Stand-in for AndroidX EditTextPreference: a text setting; its dialog is the fragment's (SettingsFragment.onPreferenceTreeClick).
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public final class EditTextPreference extends Preference {
    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
