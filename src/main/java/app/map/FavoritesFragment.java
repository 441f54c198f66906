/*
 * Shows the My Fleet list, or an empty message when the fleet has no entries. onCreateView
 * inflates the layout, pads it below the status bar and wires a FavoritesAdapter to a
 * RecyclerView. Each call to onHiddenChanged(false) copies the fleet store into sorted Pairs,
 * hands them to the adapter and switches which of the list and the empty view is visible.
 * FleetRemoveListener calls the same method after a delete, so it is also the refresh path.
 */
package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import net.lanrarel.R;
import sorting.SwitchComparator;
import store.FleetStore;
import kotlin.Pair;

public final class FavoritesFragment extends androidx.fragment.app.Fragment {
    public static final int DEFAULT_FLAG;
    public FavoritesAdapter adapter;
    public View emptyView;
    public RecyclerView recyclerView;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_favorites, viewGroup, false);
        // Top padding equal to the status bar height keeps the list from starting underneath it.
        int statusBarHeight = FormatUtils.getStatusBarHeight(getResources());
        inflate.setPadding(0, statusBarHeight, 0, 0);
        View findViewById = inflate.findViewById(R.id.favorites_empty);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.emptyView = findViewById;
        final FavoritesAdapter favoritesAdapter = new FavoritesAdapter(this);
        this.adapter = favoritesAdapter;
        View findViewById2 = inflate.findViewById(R.id.favorites_list);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        RecyclerView recyclerView = (RecyclerView) findViewById2;
        this.recyclerView = recyclerView;
        // A fixed size lets RecyclerView skip re-measuring itself when the items change.
        recyclerView.setHasFixedSize(true);

        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_list");
            throw null;
        } else {
            // A LinearLayoutManager with no orientation given lays the rows out vertically.
            recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
            RecyclerView recyclerView3 = this.recyclerView;
            if (recyclerView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_list");
                throw null;
            } else {
                FavoritesAdapter friendListAdapter = this.adapter;
                if (friendListAdapter != null) {
                    recyclerView3.setAdapter(friendListAdapter);
                    return inflate;
                }
                Intrinsics.throwUninitializedPropertyAccessException("_listAdapter");
                throw null;
            }
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {

        // Hiding does nothing; data is reloaded only when the fragment is being shown.
        if (hidden) {
            return;
        }
        FleetStore fleetStore = FleetStore.getInstance();
        HashMap<Integer, String> hashMap = fleetStore.getFleet();

        ArrayList arrayList = new ArrayList();
        // Throws if the store returns no map.
        Intrinsics.checkNotNull(hashMap);
        Iterator it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getKey();
            Object value2 = entry.getValue();
            // The key is the MMSI and the value the row's name, which is the order
            // FavoritesAdapter reads.
            arrayList.add(new Pair(value, (String) value2));
        }
        // SwitchComparator(7) decides the order; with fewer than two entries the sort is skipped.
        if (arrayList.size() > 1) {
            CollectionsKt.sortWith(arrayList, new SwitchComparator(7));
        }
        FavoritesAdapter friendListAdapter = this.adapter;
        // Requires onCreateView first. Otherwise the adapter, list or empty view is unset and
        // this throws.
        if (friendListAdapter != null) {
            friendListAdapter.items = arrayList;
            friendListAdapter.notifyDataSetChanged();
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                // 0 and 8 are View.VISIBLE and View.GONE. With entries the list shows and the
                // empty view is gone; with none it is the reverse. The map's size equals the
                // list's, since each entry became one Pair.
                recyclerView.setVisibility(hashMap.size() > 0 ? 0 : 8);
                View view = this.emptyView;
                if (view != null) {
                    view.setVisibility(hashMap.size() != 0 ? 8 : 0);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("_emptyMessage");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("_list");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_listAdapter");
            throw null;
        }
    }
}
