// Stand-in for AndroidX RecyclerView.Adapter: creates and binds the rows of the RecyclerView it is set on.
package recycler;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemAdapter {
    public RecyclerView recyclerView;

    public abstract int getItemCount();

    public abstract void onBindViewHolder(ItemHolder holder, int position);

    public abstract ItemHolder onCreateViewHolder(RecyclerView parent, int viewType);

    public final void notifyDataSetChanged() {
        if (recyclerView != null) {
            recyclerView.bindRows();
        }
    }
}
