// Stand-in for AndroidX ActionBar: the app bar of an AppCompat activity.
package y3;

public abstract class d_2 {
    // onDestroy: the bar holds nothing to release
    public void o() {}

    // setDisplayHomeAsUpEnabled: an up button whose click reaches the activity's onSupportNavigateUp (p())
    public abstract void u(boolean showHomeAsUp);
}
