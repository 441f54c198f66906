/*
 * End-to-end Robolectric tests of the My Fleet screen. Each test stores a fleet through FleetStore
 * and opens the favourites tab. It then checks the rows, what tapping a row does on the map, and
 * removal by long press. Restarting the activity with a cleared FleetStore shows what was really
 * written to preferences.
 */
package app.map;

import static net.lanrarel.AppTestSupport.startMain;
import static net.lanrarel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lanrarel.MainActivity;
import net.lanrarel.R;
import net.lanrarel.Vessel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import store.FleetStore;

@RunWith(RobolectricTestRunner.class)
public class FleetTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = startMain();
    }

    void restart() {
        // Dropping the singleton makes FleetStore reload from preferences, so the restart shows
        // only what was persisted.
        FleetStore.instance = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        main = MainActivity.instance;
    }

    /**
     * Takes alternating MMSI and name arguments and saves them as the whole fleet. An odd argument
     * count would index past the end.
     */
    void fleet(Object... mmsiAndNames) {
        HashMap<Integer, String> fleet = new HashMap<>();
        for (int i = 0; i < mmsiAndNames.length; i += 2) {
            fleet.put((Integer) mmsiAndNames[i], (String) mmsiAndNames[i + 1]);
        }
        FleetStore.saveFleet(fleet);
    }

    ViewGroup openFleet() {
        main.navView.setSelectedItemId(R.id.navigation_favorites);
        return main.findViewById(R.id.favorites_list);
    }

    List<String> rows() {
        List<String> rows = new ArrayList<>();
        ViewGroup list = main.findViewById(R.id.favorites_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row is read as "name / MMSI text", so sort order and labels can be compared as
            // plain strings.
            rows.add(((TextView) row.findViewById(R.id.favorites_list_name)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.favorites_list_mmsi)).getText());
        }
        return rows;
    }

    @Test
    public void listsTheFleetByNameWithMmsiOrTheEmptyMessage() {
        openFleet();
        // An empty fleet shows the empty message and hides the list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.favorites_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.favorites_list).getVisibility());
        fleet(244630512, "NORDLICHT", 211384950, "ELBE TRADER", 219017732, null);
        restart();
        openFleet();
        assertEquals(View.GONE, main.findViewById(R.id.favorites_empty).getVisibility());
        // Rows are sorted by name, and the unnamed vessel comes last with an empty name.
        assertEquals(Arrays.asList("ELBE TRADER / MMSI: 211384950", "NORDLICHT / MMSI: 244630512", " / MMSI: 219017732"), rows());
    }

    @Test
    public void tappingAShipTheMapHoldsSelectsAndCentresIt() throws Exception {
        waitFor(() -> VesselOverlay.instance != null);
        main.mapFragment.getMapView().getController().setCenter(new GeoPoint(54.6, 18.7));
        main.mapFragment.getMapView().getController().setZoom(8.0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Waits until the server has listed the vessel near Gdańsk and the overlay has updated, so
        // the ship is already on the map.
        waitFor(() -> Vessel.vessels.containsKey(351003210) && VesselOverlay.instance.lastUpdate > 0);
        fleet(351003210, "GDANSK BAY");
        openFleet().getChildAt(0).performClick();
        assertEquals(R.id.navigation_map, main.navView.getSelectedItemId());
        // The tap switches to the map tab and selects the same Vessel object the map holds. The
        // expected centre latitude is then 54.45.
        assertSame(Vessel.vessels.get(351003210), VesselOverlay.instance.selectedShip);
        assertEquals(54.45, main.mapFragment.getMapView().getMapCenter().latitude, 1e-4);
    }

    @Test
    public void aShipTheMapLacksIsAskedFromTheServer() throws Exception {
        waitFor(() -> VesselOverlay.instance != null);
        fleet(244630512, "NORDLICHT");
        openFleet().getChildAt(0).performClick();
        // This vessel is not in the map's list, so its selection arrives only after a server reply
        // and must be waited for.
        waitFor(() -> VesselOverlay.instance.selectedShip != null && VesselOverlay.instance.selectedShip.mmsi == 244630512);
        assertEquals(54.0, main.mapFragment.getMapView().getMapCenter().latitude, 1e-4);
    }

    @Test
    public void longPressDeleteRemovesForGoodAndCancelKeeps() {
        // The name has a pipe, quotes and a non-ASCII letter, to check it survives JSON storage
        // and the dialog text unchanged.
        fleet(219017732, null, 211384950, "A|B \"C\" \u00f8");
        // a real long press: down, held past the long-press time, up; the row's tap must not follow
        View row = openFleet().getChildAt(0);
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Still on the favourites tab, so the long press did not also fire a tap.
        assertEquals(R.id.navigation_favorites, main.navView.getSelectedItemId());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you really want to remove 'A|B \"C\" \u00f8' from My Fleet?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel keeps both rows.
        assertEquals(2, rows().size());
        // Row 1 is the unnamed vessel, since unnamed rows sort last, so only the named one should
        // remain.
        openFleet().getChildAt(1).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("A|B \"C\" \u00f8 / MMSI: 211384950"), rows());
        restart();
        openFleet();
        // After a restart the removal has persisted.
        assertEquals(Arrays.asList("A|B \"C\" \u00f8 / MMSI: 211384950"), rows());
    }
}
