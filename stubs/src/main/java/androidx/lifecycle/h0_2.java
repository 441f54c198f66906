// Stand-in for AndroidX Lifecycle's ReportFragment (from API 29 on, g0_2 reports the events instead).
package androidx.lifecycle;

public class h0_2 extends android.app.Fragment {
}
