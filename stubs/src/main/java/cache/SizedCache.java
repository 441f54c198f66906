// Stand-in for AndroidX collection's LruCache, on android.util.LruCache.
package cache;

import android.util.LruCache;

public class SizedCache extends LruCache<Object, Object> {
    public SizedCache(int maxSize) {
        super(maxSize);
    }
}
