/*
 * Holds a status bar colour chosen by its creator and writes it back to the holder's activity
 * window when the viewer reports dismissal. Nothing else changes on dismissal.
 */
package dismiss;

import net.lanrarel.ResultHolder;
import viewerbuilder.ViewerOptions;

/** Gives the vessel screen its status bar colour back when the photo viewer is dismissed. */
public final class StatusBarRestorer implements ViewerOptions.OnDismissListener {
    public final int statusBarColor;
    public final ResultHolder holder;

    public StatusBarRestorer(int statusBarColor, ResultHolder holder) {
        this.statusBarColor = statusBarColor;
        this.holder = holder;
    }

    @Override
    public final void onDismiss() {
        holder.activity.getWindow().setStatusBarColor(statusBarColor);
    }
}
