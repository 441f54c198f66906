/*
 * Robolectric tests for SpanIndexCache in two roles. Built with 1, it computes span and group
 * indices, optionally caching each kind. Built with 0, it records position pairs into a list of
 * longs.
 */
package app.compat.ui;

import static org.junit.Assert.*;

import android.util.SparseIntArray;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpanIndexCacheTest {
    @Test
    public void spanAndGroupIndicesWithAndWithoutCaches() {
        SpanIndexCache plain = new SpanIndexCache(1);
        // With single-span items, position 7 over 3 spans sits at span 7 % 3 = 1 in group 7 / 3 =
        // 2.
        assertEquals(1, plain.getSpanIndex(7, 3));
        assertEquals(2, plain.getSpanGroupIndex(7, 3));

        SpanIndexCache cached = new SpanIndexCache(1);
        cached.spanIndexCachingEnabled = true;
        cached.groupIndexCachingEnabled = true;
        // The group indices follow the same division: 5→1, 7→2, 8→2, 9→3.
        assertEquals(1, cached.getSpanGroupIndex(5, 3));
        assertEquals(2, cached.getSpanGroupIndex(7, 3));
        assertEquals(2, cached.getSpanGroupIndex(8, 3));
        assertEquals(3, cached.getSpanGroupIndex(9, 3));
        assertEquals(1, cached.getSpanIndex(7, 3));
        assertEquals(1, ((SparseIntArray) cached.spanIndexCache).get(7));
        cached.clearSpanIndexCache();
        // Clearing the span cache leaves the group cache alone, which still holds the four queried
        // positions.
        assertEquals(0, ((SparseIntArray) cached.spanIndexCache).size());
        assertEquals(4, ((SparseIntArray) cached.groupIndexCache).size());
    }

    @Test
    public void recorderKeepsPairsAndSkipsRepeatsWhenAsked() {
        SpanIndexCache recorder = new SpanIndexCache(0);
        recorder.record(0, 0);
        recorder.record(1, 5);
        // Each record call appends its two values as longs, in order.
        assertEquals(Arrays.asList(0L, 0L, 1L, 5L), recorder.spanIndexCache);

        recorder.spanIndexCachingEnabled = true;
        recorder.reset();
        // With caching on after reset, repeating the same pair is recorded only once.
        recorder.record(1, 5);
        recorder.record(1, 5);
        recorder.record(2, 6);
        recorder.finish();
        assertEquals(Arrays.asList(1L, 5L, 2L, 6L), (List) recorder.spanIndexCache);
    }
}
