/*
 * Carries a UI action from another thread. arg is cast by kind: a String message for kind 12, and
 * the ShipSearch otherwise.
 */
package app.ui;

import android.widget.Toast;

import net.lanrarel.MainActivity;
import net.lanrarel.ShipSearch;

/**
 * Runnable whose body is chosen by kind. Kind 12 shows a message from the data server to the
 * user; kind 13 marks the search bar as searching before a ship search runs.
 */
public final class MainScreenRunnable implements Runnable {
    public final int kind;
    public final Object arg;

    public MainScreenRunnable(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12:
                // MainActivity.instance is the toast's context, so the activity must already have
                // been created.
                Toast.makeText(MainActivity.instance, (String) arg, Toast.LENGTH_LONG).show();
                return;
            // Any kind other than 12 shows the search bar's progress.
            default:
                ((ShipSearch) arg).searchView.showProgress();
        }
    }
}
