/*
 * Checks the settings tab of MainActivity. openSettingsTab starts the app, selects the tab, idles
 * the main looper so the fragment is in place, and returns it. Preferences are read through their
 * summaries and changed by clicking their rows and answering the dialogs Robolectric records,
 * after which the stored values are read back from the default SharedPreferences. The tests cover
 * the demo-key state, storing a typed key, the refresh interval list and its effect on the map's
 * ship refresh, and switching the tile size.
 */
package app.map;

import static net.lanrarel.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.preference.Preference;

import net.lanrarel.MainActivity;
import net.lanrarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.osmdroid.views.MapView;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    static SettingsFragment openSettingsTab() throws Exception {
        startMain();
        MainActivity.instance.navView.setSelectedItemId(R.id.navigation_settings);
        // Idling runs the work the tab switch posted, so settingsFragment is read only after that
        // work has run.
        shadowOf(Looper.getMainLooper()).idle();
        return MainActivity.instance.settingsFragment;
    }

    // the file FetchTask reads the product key from
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MainActivity.instance);
    }

    @Test
    public void demoKeyShowsTheDemoTextsOnDisabledRows() throws Exception {
        SettingsFragment settings = openSettingsTab();
        assertSame(settings, SettingsFragment.instance);
        // In a fresh test the key summary is DEMO, and the rows that depend on an account show
        // fixed texts and are disabled.
        assertEquals("DEMO", settings.findPreference("pref_key_productKey").getSummary().toString());
        Preference expiry = settings.findPreference("pref_key_expirationDate");
        Preference hqPhotos = settings.findPreference("pref_key_hqPhotos");
        assertEquals("No account", expiry.getSummary().toString());
        assertEquals("Not available in Demo Mode", hqPhotos.getSummary().toString());
        assertFalse(expiry.isEnabled());
        assertFalse(hqPhotos.isEnabled());
        assertEquals("5 minutes", settings.findPreference("pref_key_vesselRefreshTime").getSummary().toString());
    }

    @Test
    public void keyEnteredInTheDialogIsStoredUpperCased() throws Exception {
        SettingsFragment settings = openSettingsTab();
        settings.findPreference("pref_key_productKey").row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        assertEquals("DEMO", field.getText().toString());
        // Both the surrounding spaces and the lower case are normalized: the stored value is
        // trimmed and upper-cased.
        field.setText(" ab12 ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's handling finishes only once the looper is idled, so the stored
        // value is read after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AB12", prefs().getString("pref_key_productKey", null));
        assertEquals("AB12", settings.findPreference("pref_key_productKey").getSummary().toString());
    }

    @Test
    public void chosenRefreshIntervalShowsItsLabel() throws Exception {
        SettingsFragment settings = openSettingsTab();
        Preference interval = settings.findPreference("pref_key_vesselRefreshTime");
        interval.row.performClick();
        // Item 4 of the list dialog is the entry stored as 15 and labelled 15 minutes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15", prefs().getString("pref_key_vesselRefreshTime", null));
        assertEquals("15 minutes", interval.getSummary().toString());
        // the map's ship refresh follows it: 10 minutes after the last update is not yet due
        VesselOverlay.instance.lastUpdate = System.currentTimeMillis() - 10 * 60 * 1000;
        // The value is kept so that a refresh would show up as a changed timestamp.
        long lastUpdate = VesselOverlay.instance.lastUpdate;
        MainActivity.instance.mapFragment.refreshShipsIfDue();
        assertEquals(lastUpdate, VesselOverlay.instance.lastUpdate);
        // a stored value that the list lacks is shown as it is
        prefs().edit().putString("pref_key_vesselRefreshTime", "7").commit();
        assertEquals("7", interval.getSummary().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void retinaTilesTakeEffectOnTheMap() throws Exception {
        SettingsFragment settings = openSettingsTab();
        MapView map = MainActivity.instance.mapFragment.mapView;
        // Under xhdpi the map starts with 384-pixel tiles, and clicking the retina row switches
        // the same map's tile source to 256 pixels without restarting the activity.
        assertEquals(384, map.getTileSource().getTileSizePixels());
        settings.findPreference("pref_key_retinaTiles").row.performClick();
        assertEquals(256, map.getTileSource().getTileSizePixels());
    }
}
