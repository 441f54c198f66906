/*
 * Offers a shared static LOCK and a resources check for contexts not using WrappedResources; the
 * constructor starts with a null base context.
 */
package app.compat.ui;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class ThemeContextWrapper extends ContextWrapper
{

	public static final Object LOCK = new Object();

	public static void checkResources(Context context) {

		if (!(context.getResources() instanceof WrappedResources)) {

			context.getResources();

			int	mode = ResourceFlags.mode;
		}

	}

	protected ThemeContextWrapper() {

		super(null);

	}

}
