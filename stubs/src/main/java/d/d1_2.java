// Stand-in for AndroidX WindowDecorActionBar: the bar the window decor supplies (the app's theme has none).
package d;

public abstract class d1_2 extends y3.d_2 {
}
