/*
 * A final SizedCache whose constructor just passes n to super.
 */
package app.compat.ui;

import cache.SizedCache;

public final class FixedIntHolder extends SizedCache
{

	public FixedIntHolder(int n) {

		super(n);

	}

}
