// Stand-in for AndroidX LinearLayoutManager: marks a vertical list; RecyclerView lays its rows out itself.
package androidx.recyclerview.widget;

public class LinearLayoutManager {
}
