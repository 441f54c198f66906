// Stand-in for AndroidX PreferenceManager: the inflated screen and the default preferences file it stores to.
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceScreen;

public class PrefManager {
    public final Context context;
    public boolean noCommit;
    public SharedPreferences.Editor editor;
    public PreferenceScreen preferenceScreen;

    public PrefManager(Context context) {
        this.context = context;
    }

    // the file of android.preference.PreferenceManager.getDefaultSharedPreferences
    public static String defaultPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public SharedPreferences getSharedPreferences() {
        // Always the default file; AndroidX uses a name and mode set on the manager.
        return context.getSharedPreferences(defaultPrefsName(context), 0);
    }
}
