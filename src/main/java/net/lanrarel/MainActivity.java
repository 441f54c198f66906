/*
 * Hosts the four main tabs in one container and switches between them by hiding and showing, so
 * each tab stays added while hidden. onCreate adds all four tabs once, wires the search bar and
 * selects the Map item. Tab changes go through showTab. Other threads reach the activity through
 * instance and call showProgress, which posts the change to the UI thread.
 */
package net.lanrarel;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.arlib.floatingsearchview.FloatingSearchView;

import java.util.HashMap;

import app.map.FavoritesFragment;
import app.map.MapFragment;
import app.map.PortsFragment;
import app.map.SettingsFragment;
import navigation.NavBarView;

/**
 * The main screen: the Map, Ports, My Fleet and Settings tabs under a bottom navigation bar, the
 * ship search bar over the map, and a progress bar while requests run. instance is set before any
 * tab is created, as the tabs and the message handler reach the activity through it.
 */
public final class MainActivity extends AppCompatActivity {
    /**
     * Assigned as the first step of onCreate, so it holds the most recently created activity.
     */
    public static MainActivity instance;

    // port id -> NamedItem, filled when the ports are loaded
    public final HashMap portsMap = new HashMap();
    public NavBarView navView;
    public MapFragment mapFragment;
    public PortsFragment portsFragment;
    public FavoritesFragment favoritesFragment;
    public SettingsFragment settingsFragment;
    public ShipSearch shipSearch;
    // the last status value a vessel or density reply carried
    public int status;
    public ProgressBar progress;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progress = findViewById(R.id.progress);
        mapFragment = new MapFragment();
        portsFragment = new PortsFragment();
        favoritesFragment = new FavoritesFragment();
        settingsFragment = new SettingsFragment();
        // Adding and switching both use this same manager, so the tabs are hidden and shown by the
        // manager that added them.
        FragmentManager manager = fragments.host.fragmentManager;
        for (Fragment tab : new Fragment[] { mapFragment, portsFragment, favoritesFragment, settingsFragment }) {
            // All four tabs go into one container with no tag. They all stay added, and showTab
            // only changes which one is visible.
            manager.add(R.id.fragment_container, tab, null);
        }
        shipSearch = new ShipSearch((FloatingSearchView) findViewById(R.id.floating_search_view));
        navView = findViewById(R.id.nav_view);
        // showTab is the item listener. Its true return keeps the chosen item marked as selected.
        navView.setOnItemSelectedListener(this::showTab);
        navView.setSelectedItemId(R.id.navigation_map);
    }

    // Shows the tab of the chosen item and hides the others; the search bar belongs to the map.
    public final boolean showTab(int itemId) {
        // Any item id other than the three checked below falls back to the map tab.
        Fragment shown = mapFragment;
        if (itemId == R.id.navigation_ports) {
            shown = portsFragment;
        } else if (itemId == R.id.navigation_favorites) {
            shown = favoritesFragment;
        } else if (itemId == R.id.navigation_settings) {
            shown = settingsFragment;
        }
        FragmentManager manager = fragments.host.fragmentManager;
        for (Fragment tab : new Fragment[] { mapFragment, portsFragment, favoritesFragment, settingsFragment }) {
            if (tab != shown) {
                manager.hide(tab);
            }
        }
        manager.show(shown);
        // GONE, not INVISIBLE, so the bar takes up no space on the other tabs.
        shipSearch.searchView.setVisibility(shown == mapFragment ? View.VISIBLE : View.GONE);
        return true;
    }

    // May be called from any thread.
    public final void showProgress(final boolean visible) {
        // The lambda captures visible, which is why the parameter is final.
        runOnUiThread(() -> progress.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    // While the location is being looked up, the progress bar shows.
    public final void setLocationEnabled(boolean enabled) {
        // Goes through showProgress, so it may be called from any thread.
        showProgress(enabled);
    }

    public final void updateStatus(int status) {
        // Only stores the value. No view is touched.
        this.status = status;
    }
}
