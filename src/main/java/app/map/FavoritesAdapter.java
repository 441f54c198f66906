/*
 * onCreateViewHolder inflates one favorites_listitem row per holder and finds its name and MMSI
 * views, and onBindViewHolder fills them from the Pair at that position. Each bind creates new tap
 * and long-press listeners that capture that row's Pair, so a recycled view always acts on the
 * entry it currently shows. The row count is the size of items.
 */
package app.map;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import net.lanrarel.R;

import recycler.ItemAdapter;
import recycler.ItemHolder;
import kotlin.Pair;

/**
 * Lists My Fleet entries as Pairs of MMSI and name. FavoritesFragment.onHiddenChanged replaces items as
 * a whole.
 */
public final class FavoritesAdapter extends ItemAdapter {
    public final FavoritesFragment fragment;
    /**
     * Raw list of Pair. When it is reassigned, notifyDataSetChanged has to follow, as
     * onHiddenChanged does.
     */
    public ArrayList items = new ArrayList();

    public FavoritesAdapter(FavoritesFragment favoritesFragment) {
        super();
        Intrinsics.checkNotNullParameter(favoritesFragment, "parent");
        this.fragment = favoritesFragment;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ItemHolder holder, int i) {
        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) holder;
        Object obj = this.items.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        Pair item = (Pair) obj;
        favoriteViewHolder.nameView.setText((CharSequence) item.getSecond());
        int intValue = ((Number) item.getFirst()).intValue();
        // A key of 123, for example, shows as 'MMSI: 123'.
        favoriteViewHolder.mmsiView.setText("MMSI: " + intValue);
        View view = favoriteViewHolder.itemView;
        // Mode 0 makes this tap take the My Fleet branch of SearchResultClickListener.
        view.setOnClickListener(new SearchResultClickListener(this, item, 0));
        view.setOnLongClickListener(new FavoriteLongClickListener(this, item));
    }

    @Override
    public final ItemHolder onCreateViewHolder(RecyclerView recyclerView, int i) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row gets its layout params.
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.favorites_listitem, recyclerView, false);
        Intrinsics.checkNotNull(inflate);
        View findViewById = inflate.findViewById(R.id.favorites_list_name);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        TextView textView = (TextView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.favorites_list_mmsi);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        return new FavoriteViewHolder(inflate, textView, (TextView) findViewById2);
    }
}
