package app.compat.ui;

import android.view.View;

/*
 * Forwards a hotspot change to a view's drawables.
 */
public abstract class DrawableHotspot
{

	/**
	 * The point goes straight to the view, which updates its drawables.
	 */
	public static void setHotspot(View view,
								  float x,
								  float y) {

		view.drawableHotspotChanged(x, y);

	}

}
