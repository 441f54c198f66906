// Stand-in for AndroidX ActivityCompat (requestPermissions = b).
package w;

import android.app.Activity;

public final class b_2 {
    public static void b(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
