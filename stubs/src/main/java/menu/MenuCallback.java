// Stand-in for AppCompat's MenuPresenter.Callback and MenuBuilder.Callback in one.
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    void onMenuClosed(MenuModel menu, boolean closeAll);

    boolean onSubMenuOpened(MenuModel menu);

    default boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        return false;
    }
}
