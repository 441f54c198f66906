// Stand-in for AndroidX LinearLayoutManager: marks a vertical list; RecyclerView lays its rows out itself.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
