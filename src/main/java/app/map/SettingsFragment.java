/*
 * Settings screen inflated from R.xml.settings. onStart refreshes the summaries and publishes the
 * fragment as instance. It locks the demo-only rows when the stored key is missing or any casing
 * of DEMO, then registers for preference changes. onStop undoes the registration and the instance
 * and stores the key uppercased. While registered, every change refreshes the summaries and passes
 * the retina-tiles flag to the map fragment, and a tap on the product-key row is handled here with
 * a dialog.
 */
package app.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.internal.Intrinsics;
import app.render.CompatHelper;
import net.lanrarel.MainActivity;
import net.lanrarel.R;
import net.lanrarel.VesselMessageHandler;
import prefs.PrefInflater;
import prefs.PrefManager;

public final class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set while the fragment is started and null after onStop.
     */
    public static SettingsFragment instance;

    @Override
    public final void onStart() {

        super.onStart();
        refreshSummaries();

        instance = this;

        final MainActivity act = MainActivity.instance;
        final Context ctx = CompatHelper.getMainActivity();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PrefManager.defaultPrefsName(ctx), 0);

        final Context ctx1 = CompatHelper.getMainActivity();
        String productKey =
                ctx1.getSharedPreferences(
                        PrefManager.defaultPrefsName(ctx1), 0).getString("pref_key_productKey", "DEMO");
        // A missing key or any casing of DEMO, e.g. 'demo', counts as demo mode.
        boolean isDemoMode = productKey == null || productKey.equalsIgnoreCase("DEMO");
        if (isDemoMode) {
            Preference account = findPreference("pref_key_expirationDate");
            if (account != null) {
                account.setSummary("No account");
            }

            Preference expiry = findPreference("pref_key_expirationDate");
            // The enabled flag is written directly, so the two notify calls are what make
            // dependent rows and the displayed row follow it. A row that is already disabled is
            // left alone.
            if (expiry != null && expiry.enabled != false) {
                expiry.enabled = false;
                expiry.notifyDependencyChange(expiry.shouldDisableDependents());
                expiry.notifyChanged();
            }

            Preference hd = findPreference("pref_key_hqPhotos");
            if (hd != null && hd.enabled != false) {
                hd.enabled = false;
                hd.notifyDependencyChange(hd.shouldDisableDependents());
                hd.notifyChanged();
            }

            // The summary is set even when the row was already disabled.
            if (hd != null)
                hd.setSummary("Not available in Demo Mode");
        }
        else {
            VesselMessageHandler.postMessage(3);

            // Reads the HQ photo flag with true as the default and commits it back, so the key is
            // stored afterwards. This runs before registration, so the write does not reach
            // onSharedPreferenceChanged.
            boolean defValue = sharedPreferences.getBoolean("pref_key_hqPhotos", true);

            sharedPreferences.edit()
                    .putBoolean("pref_key_hqPhotos", defValue)
                    .commit();
        }

        // Registered last, so none of the writes above trigger a refresh; onStop removes it.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onStop() {

        super.onStop();
        instance = null;

        final MainActivity act = MainActivity.instance;
        final Context ctx = CompatHelper.getMainActivity();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PrefManager.defaultPrefsName(ctx), 0);
        // Unregistering first keeps the write below from calling onSharedPreferenceChanged after
        // the fragment has stopped.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

        String productKey = sharedPreferences.getString("pref_key_productKey", "DEMO");
        // An empty key becomes DEMO; any other is stored uppercased, e.g. 'ab12' as 'AB12'.
        if (productKey == null || productKey.length() == 0) {
            productKey = "DEMO";
        }

        SharedPreferences prefs = sharedPreferences;
        SharedPreferences.Editor edit = prefs.edit();
        String value = productKey.toUpperCase();
        Intrinsics.checkNotNullExpressionValue(value, "this as java.lang.String).toUpperCase()");

        edit
                .putString("pref_key_productKey", value)
                .commit();
    }

    @Override
    public final void onCreatePreferences(String str) {
        // preferenceManager must be set before this runs, otherwise it throws.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        PrefManager manager = preferenceManager;
        Context context = requireContext();
        // noCommit stays true through inflation and attaching; the manager's editor, if one
        // exists, is applied once afterwards, before the flag is cleared.
        manager.noCommit = true;

        PrefInflater inflater = new PrefInflater(context, manager);
        XmlResourceParser xml = context.getResources().getXml(R.xml.settings);

        Preference preferencesS;
        try {
            preferencesS = inflater.inflate(xml);
        } finally {
            // The parser is closed even if inflation throws.
            xml.close();
        }
        ((PreferenceScreen) preferencesS).onAttachedToHierarchy(manager);

        SharedPreferences.Editor sharedPreferencesEditor = manager.editor;
        if (sharedPreferencesEditor != null)
            sharedPreferencesEditor.apply();

        manager.noCommit = false;


        // A non-null str must be the key of a nested PreferenceScreen. A key that is not found
        // also fails the instanceof check and throws.
        if (str != null) {
            preferencesS = ((PreferenceScreen) preferencesS).findPreference(str);
            if (!(preferencesS instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + str + " is not a PreferenceScreen");
            }
        }

        PreferenceScreen preferenceScreen = (PreferenceScreen) preferencesS;

        // Only a different screen is swapped in, and the old one is detached before the new one is
        // stored.
        if (preferenceScreen != manager.preferenceScreen) {
            PreferenceGroup preferenceScreen2 = manager.preferenceScreen;
            if (preferenceScreen2 != null) {
                preferenceScreen2.onDetached();
            }
            manager.preferenceScreen = preferenceScreen;
            if (preferenceScreen != null) {
                havePrefs = true;
                if (initDone) {
                    // Message 1 is sent only when initDone is set and none is already queued, so
                    // repeated calls queue at most one.
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();

                    }
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                        Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Pads the superclass's view by the status bar height on top and by zero on the other
        // sides.
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        int statusBarHeight = FormatUtils.getStatusBarHeight(getResources());
        onCreateView.setPadding(0, statusBarHeight, 0, 0);
        return onCreateView;
    }

    /**
     * The product-key row opens a dialog holding the stored key; OK saves it (ConfirmClickListener
     * mode 0), which refreshes the summaries through onSharedPreferenceChanged.
     */
    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        if (!"pref_key_productKey".equals(preference.getKey())) {
            // Returning false leaves every other row to the default handling.
            return false;
        }
        final Context ctx = requireContext();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PrefManager.defaultPrefsName(ctx), 0);
        TextInputEditText editText = new TextInputEditText(ctx);
        // Prefilled with the stored key, or DEMO when none is stored.
        editText.setText(sharedPreferences.getString("pref_key_productKey", "DEMO"));
        // Cancel has a null listener, so it only closes the dialog and stores nothing.
        new AlertDialog.Builder(ctx)
                .setTitle("Product Key")
                .setView(editText)
                .setPositiveButton("OK", new ConfirmClickListener(editText, 0, sharedPreferences))
                .setNegativeButton("Cancel", null)
                .show();
        return true;
    }

    public final void refreshSummaries() {

        final MainActivity activity = MainActivity.instance;
        final Context context = CompatHelper.getMainActivity();
        String name = PrefManager.defaultPrefsName(context);
        final SharedPreferences _settingsStorage = context.getSharedPreferences(name, 0);

        // Update product key display
        final EditTextPreference productKeyPref = (EditTextPreference) findPreference("pref_key_productKey");

        // The stored key is shown as it is, or DEMO when none is stored.
        String string = _settingsStorage.getString("pref_key_productKey", "DEMO");
        if (productKeyPref != null)
            productKeyPref.setSummary(string);

        // Update map refresh times
        ListPreference listPreference = (ListPreference) findPreference("pref_key_vesselRefreshTime");
        if (listPreference != null) {
            // The two arrays are read in parallel: the index found among the values picks the
            // label at the same index in the options, so the two must line up.
            CharSequence[] mapRefreshEntries = getResources().getStringArray(R.array.mapRefreshOptions);
            String[] mRefreshValues = getResources().getStringArray(R.array.mapRefreshOptionValues);
            Intrinsics.checkNotNullExpressionValue(mRefreshValues, "getStringArray(...)");

            // Absent keys default to '5'. If a stored '5' is found at index 2 of the values, for
            // example, the summary is options[2].
            String string2 = _settingsStorage.getString("pref_key_vesselRefreshTime", "5");

            CharSequence charSequence;
            int i3 = -1;
            // A null stored value is matched against null entries; if there is none, i3 stays -1
            // and the summary is null.
            if (string2 == null) {
                int length2 = mRefreshValues.length;
                int i4 = 0;
                while (true) {
                    if (i4 < length2) {
                        if (mRefreshValues[i4] == null) {
                            i3 = i4;

                            break;
                        }
                    } else {
                        break;
                    }
                    i4++;
                }
            } else {
                int length3 = mRefreshValues.length;
                int i5 = 0;
                while (true) {
                    if (i5 >= length3) {
                        break;
                    } else if (Intrinsics.areEqual(string2, mRefreshValues[i5])) {
                        i3 = i5;

                        break;
                    } else {
                        i5++;
                    }
                }
            }
            // A stored value that no entry has is shown as it is.
            charSequence = i3 == -1 ? string2 : mapRefreshEntries[i3];
            listPreference.setSummary(charSequence);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // Runs for every changed key, not only the ones that have summaries.
        refreshSummaries();

        final MapFragment appInst = CompatHelper.getAppInstance();
        Intrinsics.checkNotNull(sharedPreferences);

        // Throws if no SharedPreferences is passed. retinaTiles is written before setMapType is
        // called with the unchanged mapType, so that call sees the new flag.
        appInst.retinaTiles = sharedPreferences.getBoolean("pref_key_retinaTiles", false);

        appInst.setMapType(appInst.mapType);
    }
}
