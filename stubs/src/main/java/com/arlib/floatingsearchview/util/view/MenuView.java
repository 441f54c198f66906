// Stand-in for the floating search view's MenuView: its menu and the callback of its items.
package com.arlib.floatingsearchview.util.view;

import android.content.Context;
import android.widget.LinearLayout;

import menu.MenuCallback;
import menu.MenuModel;

public class MenuView extends LinearLayout {
    public MenuCallback menuCallback;
    public MenuModel menuBuilder = new MenuModel();

    public MenuView(Context context) {
        super(context);
    }
}
