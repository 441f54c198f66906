/*
 * Holds the icon and label views of one list row for a recycler item holder.
 */
package app.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ItemHolder;

public final class ListRowHolder extends ItemHolder {
    public ImageView icon;
    public TextView label;

    public ListRowHolder(final View view) {
        super(view);
    }
}
