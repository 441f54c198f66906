/*
 * Debounces typing in the search bar over the map. Each change cancels the pending timer and any
 * running fetch, then schedules a new SearchTimerTask. searchTimer and searchTask are state shared
 * with those tasks, and the fetch clears searchTask when it ends. Focus only fills the list from
 * the history.
 */
package net.lanrarel;

import com.arlib.floatingsearchview.FloatingSearchView;

import java.util.Timer;

import app.map.WebFetchTask;
import app.map.SearchTimerTask;
import app.render.CompatHelper;

/**
 * The ship search behind the search bar over the map. Focusing the bar lists the ship history;
 * typing starts a search a short moment after the last change, which replaces the suggestions.
 */
public final class ShipSearch implements FloatingSearchView.OnQueryChangeListener, FloatingSearchView.OnFocusChangeListener {
    public final FloatingSearchView searchView;
    // the pending search, until it fires
    public Timer searchTimer;
    // the running search, until it ends
    public WebFetchTask searchTask;

    public ShipSearch(FloatingSearchView view) {
        searchView = view;
        view.setOnQueryChangeListener(this);
        view.setOnFocusChangeListener(this);
    }

    @Override
    public final void onFocus() {
        showHistory();
    }

    @Override
    public final void onFocusCleared() {
    }

    // A query set by the app itself (a chosen suggestion) starts no search.
    @Override
    public final void onSearchTextChanged(String oldQuery, String newQuery) {
        // The flag is used up once and reset, so the next real edit searches again.
        if (searchView.skipQueryChange) {
            searchView.skipQueryChange = false;
            return;
        }
        if (searchTimer != null) {
            // A cancelled Timer cannot schedule again, which is why a new one is created below for
            // every change.
            searchTimer.cancel();
        }
        if (searchTask != null) {
            // cancel(true) asks the running fetch to stop and interrupts its thread if it has
            // already started.
            searchTask.cancel(true);
        }
        // true makes the timer thread a daemon, so a pending search does not keep the process
        // alive.
        searchTimer = new Timer(true);
        // Fires 400 ms after the last change. Typing "abc" quickly searches only "abc", because
        // the earlier timers were cancelled.
        searchTimer.schedule(new SearchTimerTask(this, newQuery), 400);
    }

    // the ship history as the suggestions
    public final void showHistory() {
        // A new CompatHelper(22) is built for each call, and its history list replaces the current
        // suggestions.
        searchView.swapSuggestions(new CompatHelper(22).loadSearchHistory(), false);
    }
}
