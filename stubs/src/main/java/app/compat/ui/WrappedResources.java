// Stand-in for AppCompat's TintResources: resources that wrap another context's resources.
package app.compat.ui;

import android.content.res.Resources;

public class WrappedResources extends Resources {
    public WrappedResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }
}
