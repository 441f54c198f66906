// Stand-in for AndroidX RecyclerView.ViewHolder: holds one row's view.
package recycler;

import android.view.View;

public class ItemHolder {
    public final View itemView;

    public ItemHolder(View itemView) {
        // No null check here; AndroidX throws IllegalArgumentException for a null view.
        this.itemView = itemView;
    }
}
