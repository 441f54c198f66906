/*
 * Runs on the Timer's thread when scheduled. It clears the search's pending timer, queues a
 * MainScreenRunnable built with 13 on the UI thread, then starts a WebFetchTask for str and stores
 * it as searchTask. The runnable is only queued, so it may run after the fetch has started.
 */
package app.map;

import java.util.TimerTask;

import app.render.CompatHelper;
import net.lanrarel.MainActivity;
import net.lanrarel.ShipSearch;

public final class SearchTimerTask extends TimerTask {
    public final ShipSearch search;
    public final String str;

    public SearchTimerTask(ShipSearch shipSearch, String str) {
        super();
        this.search = shipSearch;
        this.str = str;
    }

    @Override
    public final void run() {
        final ShipSearch search = this.search;
        final String str = this.str;
        search.searchTimer = null;
        final MainActivity activity = MainActivity.instance;
        CompatHelper.getMainActivity().runOnUiThread(new app.ui.MainScreenRunnable(
                13,
                search));
        WebFetchTask task = new WebFetchTask(
                str,
                0,
                search);

        search.searchTask = task;
        task.execute(new Void[0]);
    }
}
