// Stand-in for AndroidX PreferenceFragmentCompat: Q inflates the screen; its list view shows one row per preference.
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

public abstract class e_2 extends Fragment {
    public PrefManager U;
    public boolean W;   // a screen is installed
    public boolean X;   // the list view exists
    // message 1 binds the installed screen into the list
    public final Handler Z = new Handler(Looper.getMainLooper(), message -> {
        bindPreferences();
        return true;
    });
    public LinearLayout list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        U = new PrefManager(K());
        Q(null);
    }

    // onCreatePreferences
    public abstract void Q(String rootKey);

    // findPreference
    public Preference P(String key) {
        return U == null || U.preferenceScreen == null ? null : U.preferenceScreen.y(key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(K());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView view = new ScrollView(K());
        view.addView(list);
        X = true;
        if (W) {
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
        for (Preference preference : U.preferenceScreen.children) {
            list.addView(preference.createRow(this));
        }
    }
}
