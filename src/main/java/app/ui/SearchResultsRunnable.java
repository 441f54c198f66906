/*
 * Applies a finished result list on the UI thread. The kind argument is not kept, so every
 * instance does the same two steps.
 */
package app.ui;

import java.util.ArrayList;

import net.lanrarel.ShipSearch;

/**
 * Runs on the UI thread when a ship search ends (kind 3, the only one): its results become the
 * suggestions and the bar stops showing progress.
 */
public final class SearchResultsRunnable implements Runnable {
    public final ShipSearch search;
    public final ArrayList results;

    public SearchResultsRunnable(ShipSearch search, int kind, ArrayList results) {
        this.search = search;
        this.results = results;
    }

    @Override
    public final void run() {
        // The list comes from WebFetchTask and always holds at least one row, even if only the "No
        // results" row.
        search.searchView.swapSuggestions(results, false);
        search.searchView.hideProgress();
    }
}
