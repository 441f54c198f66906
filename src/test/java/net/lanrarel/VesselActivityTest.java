/*
 * Checks how VesselActivity fills its detail screen from a vessel the server sent. setUp starts
 * MainActivity, posts message 24 with the MMSI and waits until VesselOverlay has selected a ship,
 * so the vessel is known before any test opens the activity. open builds VesselActivity with the
 * MMSI in the "VesselMMSI" extra, and text reads a TextView by id. The tests cover the formatted
 * fields, an MMSI other than the requested one, and decimal coordinates chosen by preference.
 */
package net.lanrarel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import app.map.VesselOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VesselActivityTest {
    // NORTH SEA SPIRIT in the stand-in server's ships.txt
    static final int MMSI = 235104773;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startMain();
        // asked for by MMSI, as a My Fleet row does; the reply selects it on the map
        VesselMessageHandler.postMessageWithArgs(24, 1, MMSI);
        AppTestSupport.waitFor(() -> VesselOverlay.instance != null && VesselOverlay.instance.selectedShip != null);
    }

    static VesselActivity open(int mmsi) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VesselActivity.class);
        // setup() drives the activity through create, start and resume, so its views are filled
        // when it is returned.
        return Robolectric.buildActivity(VesselActivity.class, intent.putExtra("VesselMMSI", mmsi)).setup().get();
    }

    static String text(VesselActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDetailsOfAShipTheServerSent() {
        VesselActivity a = open(MMSI);
        assertEquals("NORTH SEA SPIRIT", a.getTitle().toString());
        assertEquals("United Kingdom", text(a, R.id.vesseldetail_chipCountry));
        assertEquals("Tanker", text(a, R.id.vesseldetail_chipShipType));
        assertEquals(0xFFF3F300, ((ColorDrawable) a.shipTypeChip.getBackground()).getColor());
        assertEquals(0xFF000000, a.shipTypeChip.getCurrentTextColor());
        assertEquals("250x44m", text(a, R.id.vesseldetail_chipShipSize));
        // Entries pair with ids by index, so both arrays must keep the same length and order;
        // 53°30' N and 2°30' E are the same position that decimalCoordinatesWhenChosen expects as
        // 53.5° and 2.5°.
        String[] expected = {"" + MMSI, "-", "MNSS7", "12.3 m", "ABERDEEN", "14 Jun, 16:00", "Under Way", "IMO Hazard B",
                "11 kn", "13.5 kn", "320\u00B0", "321\u00B0", "53\u00B030' N", "2\u00B030' E"};
        int[] ids = {R.id.vesseldetail_mmsi, R.id.vesseldetail_imo, R.id.vesseldetail_callSign, R.id.vesseldetail_draft,
                R.id.vesseldetail_destination, R.id.vesseldetail_eta, R.id.vesseldetail_navStatus,
                R.id.vesseldetail_specialCargo, R.id.vesseldetail_speed, R.id.vesseldetail_speedAvg,
                R.id.vesseldetail_course, R.id.vesseldetail_heading, R.id.vesseldetail_lat, R.id.vesseldetail_lon};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(a, ids[i]));
        }
        // Only the "Today, " prefix is compared; the text after it is not checked.
        assertEquals(true, text(a, R.id.vesseldetail_lastUpdate).startsWith("Today, "));
    }

    @Test
    public void unknownMmsiKeepsTheDefaults() {
        // An MMSI other than the one requested in setUp leaves the fields at their layout
        // defaults: empty texts and a visible size chip.
        VesselActivity a = open(MMSI + 1);
        assertEquals("", text(a, R.id.vesseldetail_mmsi));
        assertEquals("", text(a, R.id.vesseldetail_lat));
        assertEquals(View.VISIBLE, a.shipSizeChip.getVisibility());
    }

    @Test
    public void decimalCoordinatesWhenChosen() {
        // Set before open, so the activity built there reads the decimal format; 30 minutes of arc
        // become 0.5 degrees.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_ddFormat", true).commit();
        VesselActivity a = open(MMSI);
        assertEquals("53.5\u00B0", text(a, R.id.vesseldetail_lat));
        assertEquals("2.5\u00B0", text(a, R.id.vesseldetail_lon));
    }
}
