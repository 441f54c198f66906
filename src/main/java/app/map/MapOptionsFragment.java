/*
 * Bottom-sheet fragment that inflates the map options layout. It routes taps on its map-type,
 * filter and GPS rows to one MapMenuClickListener each, with modes 0, 1 and 2. Each listener is
 * bound to this fragment and, through it, to the owning MapFragment.
 */
package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lanrarel.R;

import kotlin.jvm.internal.Intrinsics;
import bottomsheet.BaseFragment;

public final class MapOptionsFragment extends BaseFragment {
    public static final int defaultIndex = 0;
    public final MapFragment mapFragment;

    public MapOptionsFragment(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.map_optionssheet, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Calling getClass() here only forces a NullPointerException when the fragment was built
        // without a MapFragment.
        mapFragment.getClass();
        ((TextView) view.findViewById(R.id.mapoptions_maptype)).setOnClickListener(new MapMenuClickListener(this, 0));
        ((TextView) view.findViewById(R.id.mapoptions_filter)).setOnClickListener(new MapMenuClickListener(this, 1));
        ((TextView) view.findViewById(R.id.mapoptions_gps)).setOnClickListener(new MapMenuClickListener(this, 2));
    }
}
