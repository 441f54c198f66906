// Stand-in for osmdroid's Configuration: the map library's settings, one per process.
package settings;

public class MapSettings {
    private static MapSettings instance;

    /** Sent with tile requests; this map fetches no tiles, so it is only kept. */
    public String userAgent;

    public static synchronized MapSettings getInstance() {
        if (instance == null) {
            instance = new MapSettings();
        }
        return instance;
    }
}
