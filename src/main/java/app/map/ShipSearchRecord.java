/*
 * Holds the values of one suggestion row for the floating search bar. The list reads its text
 * through getBody, which returns text3 as it stands. text3 is not final, so a caller can fill it
 * in after construction, as the search task does.
 */
package app.map;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

/**
 * One ship suggestion: a search result or a ship history entry. text3 is the text shown.
 */
public final class ShipSearchRecord implements SearchSuggestion {
    // MMSI
    public final int vesselId;
    public final int vesselDisplayId;
    public final int locatedName;
    public String text3;

    // id: > 0 a search result, 0 the "No results" row, -1 a history entry; name: as the server sent it
    public ShipSearchRecord(int id, int vesselId, int vesselDisplayId, int locatedName, String name, String text3) {
        this.vesselId = vesselId;
        this.vesselDisplayId = vesselDisplayId;
        this.locatedName = locatedName;
        this.text3 = text3;
    }

    @Override
    public final String getBody() {
        return text3;
    }
}
