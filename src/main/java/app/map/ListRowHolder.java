package app.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import v0.f1_2;

/**
 * The constructor leaves icon and label null, so they must be set before the row is bound.
 */
public final class ListRowHolder extends f1_2 {
    public ImageView icon;
    public TextView label;

    public ListRowHolder(final View view) {
        super(view);
    }
}
