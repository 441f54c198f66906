// Stand-in for AndroidX ResourcesCompat (getDrawable = a).
package y;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class k_2 {
    public static Drawable a(Resources resources, int id, Resources.Theme theme) {
        return resources.getDrawable(id, theme);
    }
}
