/*
 * Tests ShipSearch inside a started MainActivity: its history suggestions, choosing one of them,
 * and typing a query. setUp keeps the activity, its ShipSearch and the EditText inside searchView.
 * The history is written straight into the app's default SharedPreferences as "|||"-separated
 * entries of an MMSI, a name and two more fields, before the field gains focus, since focusing is
 * what lists it. suggestion and text take rows from the second child of searchView and each row's
 * first child, so both depend on that view layout.
 */
package ui;

import static net.lanrarel.AppTestSupport.startMain;
import static net.lanrarel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.map.VesselOverlay;
import net.lanrarel.MainActivity;
import net.lanrarel.ShipSearch;
import net.lanrarel.Vessel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.RobolectricTestRunner;
import prefs.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class ShipSearchTest {
    MainActivity main;
    ShipSearch search;
    EditText query;

    @Before
    public void setUp() throws Exception {
        main = startMain();
        search = main.shipSearch;
        query = search.searchView.findViewById(android.R.id.edit);
    }

    SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return main.getSharedPreferences(PrefManager.defaultPrefsName(main), 0);
    }

    /** The text of the i-th suggestion row (the suggestions follow the bar). */
    View suggestion(int i) {
        return ((android.view.ViewGroup) search.searchView.getChildAt(1)).getChildAt(i);
    }

    String text(View row) {
        return ((TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().toString();
    }

    @Test
    public void focusListsTheHistoryAndChoosingAShipSelectsItAndTopsTheHistory() throws Exception {
        waitFor(() -> VesselOverlay.instance != null);
        // Written before focusing, so the list built on focus shows NORDLICHT first and ELBE
        // TRADER second.
        prefs().edit().putString("pref_shipSearchHistory", "244630512|NORDLICHT|0|0|||211384950|ELBE TRADER|0|0").commit();
        // Holds the second entry's ship with a known position; assertSame below requires that
        // choosing the entry selects this very object, and its longitude 6.5 becomes the map
        // centre.
        Vessel held = new Vessel(211384950);
        held.position = new GeoPoint(55.0, 6.5);
        query.requestFocus();
        assertTrue(search.searchView.focused);
        assertEquals("NORDLICHT", text(suggestion(0)));
        suggestion(1).performClick();
        assertSame(held, VesselOverlay.instance.selectedShip);
        assertEquals(6.5, main.mapFragment.getMapView().getMapCenter().longitude, 1e-6);
        // The chosen entry moves to the front and the other keeps its place behind it.
        assertEquals("211384950|ELBE TRADER|0|0|||244630512|NORDLICHT|0|0", prefs().getString("pref_shipSearchHistory", ""));
        assertEquals("ELBE TRADER", search.searchView.getQuery());
        assertFalse(search.searchView.focused);
        // Choosing a ship fills the query, drops focus and leaves no search timer pending.
        assertNull(search.searchTimer);
    }

    @Test
    public void choosingAShipTheMapLacksAsksTheServer() throws Exception {
        waitFor(() -> VesselOverlay.instance != null);
        prefs().edit().putString("pref_shipSearchHistory", "244630512|NORDLICHT|0|0").commit();
        query.requestFocus();
        suggestion(0).performClick();
        // With no local Vessel for 244630512, the selection appears only after the server answers,
        // so this waits instead of asserting at once.
        waitFor(() -> VesselOverlay.instance.selectedShip != null && VesselOverlay.instance.selectedShip.mmsi == 244630512);
    }

    @Test
    public void typingSchedulesTheSearchWhichStopsAtTheHiddenAddress() throws Exception {
        query.setText("ELBE");
        // The timer is set synchronously by setText, before any waiting.
        assertNotNull(search.searchTimer);
        waitFor(() -> search.searchTimer == null);
        // The sleep and the second wait give the search the timer started time to end and clear
        // searchTask.
        Thread.sleep(100);
        waitFor(() -> search.searchTask == null);
    }
}
