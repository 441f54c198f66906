/*
 * Binds a list of VesselData entries to RecyclerView rows, each showing a flag image and a name.
 * onCreateViewHolder inflates the row layout and stores its two views in a ListRowHolder.
 * onBindViewHolder casts the holder and the list element back and fills the row. The row count
 * follows the ports list, which starts empty.
 */
package net.lanrarel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import java.util.List;

import app.map.ListRowHolder;
import app.map.PortsFragment;
import app.map.SearchResultClickListener;
import app.map.VesselData;

import recycler.ItemAdapter;
import recycler.ItemHolder;

public final class PortListAdapter extends ItemAdapter {

    public final PortsFragment host;
    public List ports;

    public PortListAdapter(PortsFragment parent) {
        super();
        host = parent;
        // Rows start from an empty list. Replacing ports changes what getItemCount() counts.
        ports = CollectionsKt.emptyList();
    }

    // number of rows in the list
    @Override
    public final int getItemCount() {
        return ports.size();
    }

    // fills a row with flag and name
    @Override
    public final void onBindViewHolder(ItemHolder holder, int position) {
        try {
            ListRowHolder rowHolder = (ListRowHolder)holder;
            VesselData vessel = (VesselData) ports.get(position);
            // The flag is the static int field of R.drawable named "country" plus the element's
            // mmsi, read by reflection. For example, mmsi 12 reads field country12. A missing
            // field throws NoSuchFieldException, which leaves through rethrow unchanged.
            rowHolder.icon.setImageResource(R.drawable.class.getField("country" + vessel.mmsi).getInt(null));
            rowHolder.label.setText(vessel.vesselName);
            rowHolder.itemView.setOnClickListener(new SearchResultClickListener(this, vessel, 1));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // creates the view holder for a row
    @Override
    public final ItemHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ports_listitem, parent, false);
        ImageView flagView = view.findViewById(R.id.ports_list_itemFlag);
        TextView nameView = view.findViewById(R.id.ports_list_itemName);
        ListRowHolder rowHolder = new ListRowHolder(view);
        rowHolder.icon = flagView;
        rowHolder.label = nameView;
        return rowHolder;
    }

    // rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable escapes as it is. At
        // call sites T is inferred as RuntimeException, so no throws clause is needed. Callers
        // write throw rethrow(t) so that flow analysis sees the method end.
        throw (T) thrown;
    }
}
