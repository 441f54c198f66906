// Stand-in for AndroidX Lifecycle's ReportFragment (from API 29 on, its LifecycleCallbacks report the events instead).
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.render.CompatHelper;

/**
 * Empty here; AndroidX's ReportFragment injects itself and dispatches events from its own
 * callbacks below API 29.
 */
public class ReportFragment extends android.app.Fragment {
    // hands an activity's events to its lifecycle
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * A bare object here; AndroidX's companion offers registerIn to attach these callbacks.
         */
        public static final Object Companion = new Object();

        @Override public void onActivityPostCreated(Activity activity, Bundle state) { CompatHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_CREATE); }
        @Override public void onActivityPostStarted(Activity activity) { CompatHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_START); }
        @Override public void onActivityPostResumed(Activity activity) { CompatHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_RESUME); }
        @Override public void onActivityPrePaused(Activity activity) { CompatHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_PAUSE); }
        @Override public void onActivityPreStopped(Activity activity) { CompatHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_STOP); }
        @Override public void onActivityPreDestroyed(Activity activity) { CompatHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_DESTROY); }

        @Override public void onActivityCreated(Activity activity, Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
