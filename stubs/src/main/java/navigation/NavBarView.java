// Stand-in for Material's NavigationBarView (bottom navigation): a LinearLayout whose child views with ids are the items.
package navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NavBarView extends LinearLayout {
    public interface OnItemSelectedListener {
        /**
         * Gets the item's view id; Material's listener gets the MenuItem.
         */
        boolean onNavigationItemSelected(int itemId);
    }

    private OnItemSelectedListener listener;
    private int selectedItemId = View.NO_ID;

    public NavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // a click on an item selects it
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child.getId() != View.NO_ID) {
            child.setOnClickListener(item -> setSelectedItemId(item.getId()));
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    // the item is selected unless the listener refuses it
    public void setSelectedItemId(int itemId) {
        if (listener != null && !listener.onNavigationItemSelected(itemId)) {
            return;
        }
        selectedItemId = itemId;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(child.getId() == itemId);
        }
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }
}
