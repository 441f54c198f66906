// Stand-in for AndroidX NotificationManagerCompat: holds the system NotificationManager in a.
package w;

import android.app.NotificationManager;
import android.content.Context;

public final class l_2 {
    public final NotificationManager a;

    public l_2(Context context) {
        a = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
