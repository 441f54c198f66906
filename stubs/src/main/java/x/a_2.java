// Stand-in for AndroidX ContextCompat (startActivity = b).
package x;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class a_2 {
    public static void b(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
