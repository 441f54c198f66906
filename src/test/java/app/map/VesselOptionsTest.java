/*
 * Exercises the options sheet that VesselActivity opens from its more button, for one vessel known
 * by its MMSI. setUp starts MainActivity, builds a Vessel with a name and position, and starts
 * VesselActivity with the MMSI as the VesselMMSI extra. Each test opens the sheet afresh, because
 * the dialog returned is the latest one Robolectric recorded. The tests check My Fleet toggling
 * through FleetStore, the tracking request queued on VesselMessageHandler, the photo entry that
 * appears once a photo is delivered, and the web page intent.
 */
package app.map;

import static net.lanrarel.AppTestSupport.startMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import net.lanrarel.R;
import net.lanrarel.Vessel;
import net.lanrarel.VesselActivity;
import net.lanrarel.VesselMessageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import store.FleetStore;

@RunWith(RobolectricTestRunner.class)
public class VesselOptionsTest {
    static final int MMSI = 211000111;
    VesselActivity activity;

    @Before
    public void setUp() throws Exception {
        startMain();
        Vessel v = new Vessel(MMSI);
        v.name = "ELBE TRADER";
        v.position = new GeoPoint(54.0, 8.5);
        // The activity receives only the MMSI through the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VesselActivity.class).putExtra("VesselMMSI", MMSI);
        activity = Robolectric.buildActivity(VesselActivity.class, intent).setup().get();
    }

    // the button opens the options sheet
    Dialog openSheet() {
        activity.findViewById(R.id.vesseldetail_moreFAB).performClick();
        // Each call clicks the button again and returns the newest dialog, so its labels reflect
        // the last change.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void myFleetTogglesAndTheLabelFollows() {
        TextView fav = openSheet().findViewById(R.id.vesseloptions_fav);
        assertEquals("Add to My Fleet", fav.getText().toString());
        fav.performClick();
        assertTrue(ShadowToast.showedToast("Ship added to My Fleet."));
        FleetStore.instance = null; // read back from the stored preferences, as after a restart
        assertEquals("ELBE TRADER", FleetStore.getInstance().getFleet().get(MMSI));
        // Reopening the sheet after the add shows the remove label, so the label follows the
        // stored fleet.
        fav = openSheet().findViewById(R.id.vesseloptions_fav);
        assertEquals("Remove from My Fleet", fav.getText().toString());
        fav.performClick();
        FleetStore.instance = null;
        assertFalse(FleetStore.getInstance().getFleet().containsKey(MMSI));
    }

    @Test
    public void trackChoicePostsMessage21AndClosesTheScreen() {
        // a task is already running, so the request stays queued
        new VesselMessageHandler().task = new FetchTask(0, null);
        openSheet().findViewById(R.id.vesseloptions_track).performClick();
        // Item 8 of the track dialog asks for 168 hours, sent in seconds as the second argument.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
        IndexedArgs track = null;
        // The whole queue is scanned and the last message with code 21 is kept, since other
        // messages may be queued too.
        for (Object o : VesselMessageHandler.instance.messageQueue) {
            if (((IndexedArgs) o).code == 21) {
                track = (IndexedArgs) o;
            }
        }
        // The arguments are the MMSI, 168 * 3600 = 604800 seconds, and 0.
        assertArrayEquals(new Object[] {MMSI, 168 * 3600, 0}, track.args);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoOffersTheGalleryAndDemoKeyGetsTheDemoMessage() {
        // Before any photo has arrived, the gallery entry is hidden.
        assertEquals(View.GONE, openSheet().findViewById(R.id.vesseloptions_photos).getVisibility());
        // Running the runnable directly with a 4x4 bitmap delivers a photo to the activity, so a
        // newly opened sheet shows the entry.
        new VesselPhotoRunnable(activity, 4, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).run();
        View photos = openSheet().findViewById(R.id.vesseloptions_photos);
        assertEquals(View.VISIBLE, photos.getVisibility());
        photos.performClick();
        assertTrue(ShadowToast.showedToast("Photo gallery not available in Demo Mode."));
    }

    @Test
    public void webPageOpensTheVesselsAddress() {
        openSheet().findViewById(R.id.vesseloptions_web).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the end of the address is checked: it ends with the product key, DEMO here, and the
        // vessel's MMSI as the mmsi value.
        assertTrue(view.getDataString().endsWith("DEMO&mmsi=" + MMSI));
    }
}
