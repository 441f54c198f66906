// Stand-in for AndroidX NotificationManagerCompat's API 24 helper (areNotificationsEnabled = a).
package w;

import android.app.NotificationManager;

public final class k_2 {
    public static boolean a(NotificationManager notificationManager) {
        return notificationManager.areNotificationsEnabled();
    }
}
