// Stand-in for AndroidX Lifecycle's ReportFragment.LifecycleCallbacks: hands an activity's events to its lifecycle.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.render.CompatHelper;

public class g0_2 implements Application.ActivityLifecycleCallbacks {
    public static final Object Companion = new Object();

    @Override public void onActivityPostCreated(Activity activity, Bundle state) { CompatHelper.dispatchLifecycleEvent(activity, l_2.ON_CREATE); }
    @Override public void onActivityPostStarted(Activity activity) { CompatHelper.dispatchLifecycleEvent(activity, l_2.ON_START); }
    @Override public void onActivityPostResumed(Activity activity) { CompatHelper.dispatchLifecycleEvent(activity, l_2.ON_RESUME); }
    @Override public void onActivityPrePaused(Activity activity) { CompatHelper.dispatchLifecycleEvent(activity, l_2.ON_PAUSE); }
    @Override public void onActivityPreStopped(Activity activity) { CompatHelper.dispatchLifecycleEvent(activity, l_2.ON_STOP); }
    @Override public void onActivityPreDestroyed(Activity activity) { CompatHelper.dispatchLifecycleEvent(activity, l_2.ON_DESTROY); }

    @Override public void onActivityCreated(Activity activity, Bundle state) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
