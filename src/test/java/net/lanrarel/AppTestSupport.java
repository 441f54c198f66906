/*
 * Brings MainActivity up for each Robolectric test and lets tests wait on work the app posts to
 * the main looper. startMain must come first in a test, since it resets the statics that survive
 * between tests in one JVM and records the controller. waitFor then idles the looper in 10 ms
 * steps until its deadline.
 */
package net.lanrarel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.map.PolylineHolder;
import app.map.ShipOverlay;
import app.map.VesselOverlay;
import mapserver.DataServer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import store.FleetStore;

/** The start-up and the bounded wait the tests share. */
public final class AppTestSupport {
    /** The controller of the last startMain, for configuration changes. */
    public static ActivityController<MainActivity> controller;

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in data server, resets the statics an earlier test may have left and starts
     * MainActivity as the app does. Vessel.vessels is cleared after the start: Vessel's static
     * initializer needs MainActivity.instance.
     */
    public static MainActivity startMain() throws IOException {
        DataServer.start();
        VesselMessageHandler.instance = null;
        VesselMessageHandler.enabled = true;
        VesselMessageHandler.currentYear = 0;
        ShipOverlay.instance = null;
        VesselOverlay.instance = null;
        PolylineHolder.count = 0;
        FleetStore.instance = null;
        // setup() runs the activity through create, start and resume, so MainActivity.instance is
        // set when it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Vessel.vessels.clear();
        return MainActivity.instance;
    }

    /** Idles the main looper until the condition holds (at most 20 s), then asserts it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        // The condition is checked before each idle, so one that already holds costs no wait.
        // After the deadline, the final assertTrue fails the test.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
