package net.lanrarel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VesselActivityTest {
    static final int MMSI = 244123000;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startMain();
        Vessel v = new Vessel(MMSI);
        v.name = "NORDIC STAR";
        v.boatType = 10;
        v.country = 3;
        v.callSign = "PDAB";
        v.draught = 12.26f;
        v.destination = "ROTTERDAM";
        v.eta = Calendar.getInstance();
        v.eta.set(2024, Calendar.MARCH, 5, 14, 7);
        v.navStatus = 5;
        v.specialCargo = 2;
        v.speed = 11.5f;
        v.maxSpeed = 14f;
        v.course = 92.3f;
        v.heading = 90;
        v.position = new GeoPoint(51.5, 4.125);
        v.lastReceived = Calendar.getInstance();
    }

    static VesselActivity open(int mmsi) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VesselActivity.class);
        return Robolectric.buildActivity(VesselActivity.class, intent.putExtra("VesselMMSI", mmsi)).setup().get();
    }

    static String text(VesselActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVesselsDetails() {
        VesselActivity a = open(MMSI);
        assertEquals("NORDIC STAR", a.getTitle().toString());
        assertEquals("Norway", text(a, R.id.vesseldetail_chipCountry));
        assertEquals("Cargo Ship", text(a, R.id.vesseldetail_chipShipType));
        assertEquals(0xFF5959FF, ((ColorDrawable) a.shipTypeChip.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, a.shipTypeChip.getCurrentTextColor());
        assertEquals(View.GONE, a.shipSizeChip.getVisibility());
        String[] expected = {"" + MMSI, "-", "PDAB", "12.3 m", "ROTTERDAM", "5 Mar, 14:07", "Moored", "IMO Hazard B",
                "11.5 kn", "14 kn", "92.3\u00B0", "90\u00B0", "51\u00B030' N", "4\u00B007'30\" E"};
        int[] ids = {R.id.vesseldetail_mmsi, R.id.vesseldetail_imo, R.id.vesseldetail_callSign, R.id.vesseldetail_draft,
                R.id.vesseldetail_destination, R.id.vesseldetail_eta, R.id.vesseldetail_navStatus,
                R.id.vesseldetail_specialCargo, R.id.vesseldetail_speed, R.id.vesseldetail_speedAvg,
                R.id.vesseldetail_course, R.id.vesseldetail_heading, R.id.vesseldetail_lat, R.id.vesseldetail_lon};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(a, ids[i]));
        }
        assertEquals(true, text(a, R.id.vesseldetail_lastUpdate).startsWith("Today, "));
    }

    @Test
    public void unknownMmsiKeepsTheDefaults() {
        VesselActivity a = open(MMSI + 1);
        assertEquals("", text(a, R.id.vesseldetail_mmsi));
        assertEquals("", text(a, R.id.vesseldetail_lat));
        assertEquals(View.VISIBLE, a.shipSizeChip.getVisibility());
    }

    @Test
    public void decimalCoordinatesWhenChosen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_ddFormat", true).commit();
        VesselActivity a = open(MMSI);
        assertEquals("51.5\u00B0", text(a, R.id.vesseldetail_lat));
        assertEquals("4.125\u00B0", text(a, R.id.vesseldetail_lon));
    }
}
