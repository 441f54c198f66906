/*
 * Holds one My Fleet row's root view and its name and MMSI text views, which FavoritesAdapter
 * fills on bind.
 */
package app.map;

import android.view.View;
import android.widget.TextView;

import recycler.ItemHolder;

public final class FavoriteViewHolder extends ItemHolder {
    public final TextView nameView;

    public final TextView mmsiView;

    public FavoriteViewHolder(View view, TextView textView, TextView textView2) {
        super(view);
        this.nameView = textView;
        mmsiView = textView2;
    }
}
