/*
 * Drives the ports tab of a Robolectric-started MainActivity through its widgets: setUp switches
 * the bottom navigation to that tab and waits until the ports fragment reports getShowAll, type
 * fills the search field, and names reads the label of every row the list view holds, in view
 * order. The tests check which ports a query lists and in what order, that the list stops at 25
 * rows, and that clicking a row moves the map and records the port in a history that the empty
 * query shows most recent first.
 */
package app.map;

import static net.lanrarel.AppTestSupport.startMain;
import static net.lanrarel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lanrarel.MainActivity;
import net.lanrarel.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortsTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = startMain();
        openPorts();
        // The tests read rows only after this holds; waitFor fails the setup if it takes longer
        // than 20 s.
        waitFor(() -> main.portsFragment.getShowAll());
    }

    void openPorts() {
        main.navView.setSelectedItemId(R.id.navigation_ports);
    }

    void type(String text) {
        ((EditText) main.findViewById(R.id.ports_list_inputText)).setText(text);
    }

    ViewGroup rows() {
        return main.findViewById(R.id.ports_list);
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows().getChildCount(); i++) {
            // rows() is looked up again on each pass, and each row's ports_list_itemName text
            // gives one entry.
            names.add(((TextView) rows().getChildAt(i).findViewById(R.id.ports_list_itemName)).getText().toString());
        }
        return names;
    }

    @Test
    public void typingListsPortsByNameAltNameOrCodeLargestFirstAtMost25() {
        assertEquals("Hamburg", ((NamedItem) main.portsMap.get(1)).name);
        type("en");
        // The asserted order is the list's own ranking, not alphabetical order.
        assertEquals(Arrays.asList("Bremerhaven", "Genoa", "Valencia", "Aberdeen", "Bergen", "Bremen", "Copenhagen",
                "IJmuiden", "Venice", "Vlissingen", "Wilhelmshaven", "Cuxhaven", "Skagen"), names());
        ImageView flag = rows().getChildAt(0).findViewById(R.id.ports_list_itemFlag);
        assertEquals(R.drawable.country1, shadowOf(flag.getDrawable()).getCreatedFromResId());
        type("NLRTM");
        assertEquals(Arrays.asList("Rotterdam"), names());
        type("genova");
        assertEquals(Arrays.asList("Genoa"), names());
        for (int i = 0; i < 30; i++) {
            // Thirty entries whose names all contain the query push the matches past the cap, so
            // exactly 25 rows must appear.
            VesselData.vesselList.add(new VesselData("XXT" + i, 1, "Testport " + i, null, 0, 0, ShipSize.Small));
        }
        type("testport");
        assertEquals(25, names().size());
    }

    @Test
    public void choosingAPortCentresTheMapAtZoom12AndPutsItFirstInTheHistory() {
        String[] picks = {"Hamburg", "Oslo", "Bergen", "Kiel", "Dover", "Brest", "Bilbao", "Trieste", "Balboa", "Monrovia", "Valletta"};
        for (String pick : picks) {
            openPorts();
            type(pick);
            // The click switches to the map tab, so openPorts is needed again on the next pass
            // before typing.
            rows().getChildAt(0).performClick();
        }
        assertEquals(R.id.navigation_map, main.navView.getSelectedItemId());
        MapView map = main.mapFragment.getMapView();
        GeoPoint centre = map.getMapCenter();
        // Only the last pick, Valletta, decides where the map ends up.
        assertEquals(35.90, centre.latitude, 1e-3);
        assertEquals(14.52, centre.longitude, 1e-3);
        assertEquals(12.0, map.getZoomLevelDouble(), 0);
        openPorts();
        // Eleven ports were chosen but ten are listed, with Hamburg, the first pick, gone: the
        // history keeps the ten most recent.
        assertEquals(Arrays.asList("Valletta", "Monrovia", "Balboa", "Trieste", "Bilbao", "Brest", "Dover", "Kiel", "Bergen", "Oslo"),
                names());
    }
}
