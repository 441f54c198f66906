/*
 * The kind chosen at construction fixes how onClick casts owner and payload, so the two must match
 * it. The ToolbarWrapper constructor sets kind 1 and builds an ActionMenuEntry from the toolbar's
 * context and title. The general constructor takes any kind, expecting an ActionHandler payload
 * for 0, and a MenuView owner with a MenuItem payload for kinds other than 0 and 1.
 */
package app.compat.ui;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.arlib.floatingsearchview.util.view.MenuView;

import actions.ActionHandler;
import menu.ActionMenuEntry;
import menu.MenuCallback;

/**
 * Click listener that either runs an action, reports a toolbar menu item
 * to the window callback, or forwards a menu item to a {@link MenuView}.
 */
public final class MenuClickListener implements View.OnClickListener
{

	public final int kind;

	public final Object	  owner;
	public final Object	  payload;

	public MenuClickListener(ToolbarWrapper menuEx) {

		this.kind = 1;
		this.owner = menuEx;
		this.payload = new ActionMenuEntry(menuEx.toolbar.getContext(), menuEx.title);

	}

	public MenuClickListener(int kind,
					  ViewGroup viewGroup,
					  Object message) {

		this.kind  = kind;
		this.owner = viewGroup;
		this.payload = message;

	}

	@Override
	public final void onClick(View view) {

		final int	kind	= this.kind;
        //
		final Object owner	= this.owner;
		final Object payload = this.payload;

		switch (kind) {
			case 0:
				((ActionHandler) payload).handle();

				return;

			case 1:
				ToolbarWrapper menuEx = (ToolbarWrapper) owner;
                //
				Window.Callback callback = menuEx.windowCallback;
	
				// The item is reported with feature id 0 only when a window callback exists and
				// the menu has been prepared; otherwise the click is dropped.
				if (callback != null && menuEx.menuPrepared)
					callback.onMenuItemSelected(0,
                                                (ActionMenuEntry) payload);

				return;
				
			default:
				MenuView menuView = (MenuView) owner;
                //
				MenuCallback listener = menuView.menuCallback;

				if (listener != null)
					listener.onMenuItemSelected(menuView.menuBuilder,
							   (MenuItem) payload);

		}
	}

}
