// Stand-in for AndroidX ActionBar: the app bar of an AppCompat activity.
package androidx.appcompat.app;

public abstract class ActionBar {
    // the bar holds nothing to release
    public void onDestroy() {}

    // an up button whose click reaches the activity's onSupportNavigateUp
    public abstract void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);
}
