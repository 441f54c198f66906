// Stand-in for AndroidX RecyclerView: a vertical LinearLayout holding one created and bound row per adapter item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import recycler.ItemAdapter;
import recycler.ItemHolder;

public class RecyclerView extends LinearLayout {
    private LinearLayoutManager layoutManager;
    private ItemAdapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    // the list's size never follows its rows here
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public ItemAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ItemAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        bindRows();
    }

    public void bindRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Every item gets a new holder each time, with view type 0; AndroidX recycles holders
            // for visible rows and passes getItemViewType.
            ItemHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }
}
