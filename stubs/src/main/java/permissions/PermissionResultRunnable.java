// Stand-in for AndroidX ActivityCompat's pre-M permission result: reports each permission as it stands now.
package permissions;

import android.app.Activity;
import android.os.Process;

public final class PermissionResultRunnable implements Runnable {
    // the request code of the one caller (MapMenuClickListener); the constructor does not carry it
    public static final int REQUEST_CODE = 11;

    public final Activity activity;
    public final String[] permissions;

    public PermissionResultRunnable(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        int[] grantResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = activity.checkPermission(permissions[i], Process.myPid(), Process.myUid());
        }
        activity.onRequestPermissionsResult(REQUEST_CODE, permissions, grantResults);
    }
}
