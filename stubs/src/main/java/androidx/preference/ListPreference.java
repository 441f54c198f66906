// Stand-in for AndroidX ListPreference: a click opens a single-choice dialog of the entries and stores the chosen value.
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

public final class ListPreference extends Preference {
    public final CharSequence[] entries, entryValues;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        entries = context.getResources().getTextArray(attrs.getAttributeResourceValue(ANDROID, "entries", 0));
        entryValues = context.getResources().getTextArray(attrs.getAttributeResourceValue(ANDROID, "entryValues", 0));
    }

    @Override
    protected void onClick() {
        String value = manager.getSharedPreferences().getString(key, defaultValue);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(entries, Arrays.asList(entryValues).indexOf(value), (dialog, which) -> {
                    // Stores without change listeners or notifyChanged, so the row is not rebound;
                    // AndroidX's setValue notifies.
                    manager.getSharedPreferences().edit().putString(key, entryValues[which].toString()).apply();
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
