/*
 * Routes a button click by kind to an action on the target it was built with. Only kind 4 does
 * anything, and clicks of any other kind are ignored.
 */
package app.map;

import android.view.View;

/** Click listener shared by several buttons; kind 4 opens the map options sheet for the map. */
public final class MapOptionsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MapOptionsClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4: {
                // For kind 4 the target must be the MapFragment. The sheet is shown through that
                // fragment's parent manager under a fixed tag.
                MapFragment mapFragment = (MapFragment) target;
                new MapOptionsFragment(mapFragment).show(mapFragment.getParentFragmentManager(), "MapOptionsFragment");
                return;
            }
        }
    }
}
