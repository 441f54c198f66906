/*
 * Keeps the fleet as a lazily created singleton map from MMSI to name, where the name may be null.
 * The first getInstance call fills the map from a JSON string in the default shared preferences.
 * getFleet hands out that same live map. saveFleet swaps in the caller's map and writes the whole
 * fleet back. Setting instance to null makes the next call reload from preferences.
 */
package store;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.render.CompatHelper;
import prefs.PrefManager;

/**
 * My Fleet: MMSI -> vessel name (may be null). Kept in the default preferences as a JSON object
 * (MMSI -> name or null), read once and written whenever the fleet is saved.
 */
public final class FleetStore {
    public static final String KEY = "pref_myFleet";
    public static FleetStore instance;

    private HashMap<Integer, String> fleet = new HashMap<>();

    public static FleetStore getInstance() {
        if (instance == null) {
            instance = new FleetStore();
            // When nothing is stored yet, the default "{}" gives an empty fleet.
            String stored = CompatHelper.getMainActivity().getSharedPreferences(PrefManager.defaultPrefsName(CompatHelper.getMainActivity()), Context.MODE_PRIVATE).getString(KEY, "{}");
            try {
                JSONObject json = new JSONObject(stored);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String mmsi = it.next();
                    // Keys come back as strings and are parsed to Integer, so a non-numeric key
                    // throws NumberFormatException. A JSON null comes back as a Java null name.
                    instance.fleet.put(Integer.valueOf(mmsi), json.isNull(mmsi) ? null : json.getString(mmsi));
                }
            } catch (JSONException e) {
                // Malformed stored JSON becomes an unchecked exception, so getInstance fails
                // instead of returning a partly filled fleet.
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    // the live map: callers change it and hand it to saveFleet
    public HashMap<Integer, String> getFleet() {
        return fleet;
    }

    public static void saveFleet(HashMap<Integer, String> fleet) {
        // The passed map becomes the live fleet itself, so later changes the caller makes to it
        // are seen through getFleet.
        getInstance().fleet = fleet;
        JSONObject json = new JSONObject();
        try {
            for (Integer mmsi : fleet.keySet()) {
                String name = fleet.get(mmsi);
                // org.json drops a key that is put with a Java null, so JSONObject.NULL is needed
                // to keep unnamed vessels in the stored fleet.
                json.put(mmsi.toString(), name == null ? JSONObject.NULL : name);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // commit writes synchronously, so a reload straight after this call sees the new fleet.
        CompatHelper.getMainActivity().getSharedPreferences(PrefManager.defaultPrefsName(CompatHelper.getMainActivity()), Context.MODE_PRIVATE).edit().putString(KEY, json.toString()).commit();
    }
}
