// Stand-in for AndroidX PreferenceFragmentCompat: onCreatePreferences inflates the screen; its list view shows one row per preference.
package androidx.preference;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import prefs.PrefManager;

public abstract class PreferenceFragmentCompat extends Fragment {
    public PrefManager preferenceManager;
    public boolean havePrefs;   // a screen is installed
    public boolean initDone;    // the list view exists
    // message 1 binds the installed screen into the list
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        bindPreferences();
        return true;
    });
    public LinearLayout list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        preferenceManager = new PrefManager(requireContext());
        onCreatePreferences(null);
    }

    public abstract void onCreatePreferences(String rootKey);

    public Preference findPreference(String key) {
        return preferenceManager == null || preferenceManager.preferenceScreen == null ? null : preferenceManager.preferenceScreen.findPreference(key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView view = new ScrollView(requireContext());
        view.addView(list);
        initDone = true;
        if (havePrefs) {
            bindPreferences();
        }
        return view;
    }

    // true when the fragment handled the click on this preference's row
    public boolean onPreferenceTreeClick(Preference preference) {
        return false;
    }

    void bindPreferences() {
        list.removeAllViews();
        // Only the screen's direct children get rows, a nested group one row; AndroidX's adapter
        // flattens groups into rows.
        for (Preference preference : preferenceManager.preferenceScreen.children) {
            list.addView(preference.createRow(this));
        }
    }
}
