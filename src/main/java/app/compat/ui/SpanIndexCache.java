/*
 * Two unrelated roles share the same two Object fields and two flags. In mode 1 the fields are
 * SparseIntArray caches for grid span and span-group indexes; in other modes they are a List of
 * longs and the last recorded LongPair. The constructor's mode decides which casts are valid, so
 * record and reset work only on recorder instances and the index methods only on mode-1 ones.
 */
package app.compat.ui;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import timing.LongPair;
import timing.PairRecorder;

public final class SpanIndexCache implements PairRecorder
{

	public Object spanIndexCache, groupIndexCache;

	public boolean spanIndexCachingEnabled;
	/**
	 * In recorder mode this flag marks the first pair after construction or reset; it starts true
	 * and the first record clears it.
	 */
	public boolean groupIndexCachingEnabled;

	/**
	 * Mode 1 is the span index cache. Other modes make the recorder: each pair is added to a list.
	 * With spanIndexCachingEnabled set, a pair equal to the last one recorded is skipped, except
	 * the first one after a reset.
	 */
	public	  SpanIndexCache(int looping) {

		// Only mode 1 sets up the caches; the others, the recorder's list and last pair.
		//
		if (looping != 1) {
			spanIndexCache  =	new ArrayList<Long>();
			groupIndexCache  =	new LongPair();
			groupIndexCachingEnabled  =	true;
			return;
		}

		spanIndexCache  =	new SparseIntArray();
		groupIndexCache  =	new SparseIntArray();

		spanIndexCachingEnabled  =	false;
		groupIndexCachingEnabled  =	false;

	}

	@Override
    public final void record(long timeInMilliseconds,
							 long timeDisplayed)
	{
		// With deduplication off, each pair is appended as two consecutive entries, time then
		// displayed time, and the last pair is not tracked.
		if (!spanIndexCachingEnabled) {

			((List<Object>)
			this.spanIndexCache).add(timeInMilliseconds);

			((List<Object>)
			this.spanIndexCache).add(timeDisplayed);

			return;
		}

		if (!groupIndexCachingEnabled) {

			// Skip a pair equal to the last one recorded.
			//
			if (((LongPair)
			this.groupIndexCache).first
			== timeInMilliseconds && ((LongPair)
			this.groupIndexCache).second
			== timeDisplayed)
				return;
			//
			else {

				((List<Object>)
				this.spanIndexCache).add(timeInMilliseconds);

				((List<Object>)
				this.spanIndexCache).add(timeDisplayed);

				((LongPair)
				this.groupIndexCache).first
					= timeInMilliseconds;

				((LongPair)
				this.groupIndexCache).second
					= timeDisplayed;
			}
		}
		else {

			// The first pair after a reset is stored even if it equals the stale last pair, and it
			// becomes the new comparison point.
			groupIndexCachingEnabled = false;

			((List<Object>)
			this.spanIndexCache).add(timeInMilliseconds);

			((List<Object>)
			this.spanIndexCache).add(timeDisplayed);

			((LongPair)
			this.groupIndexCache).first
				= timeInMilliseconds;

			((LongPair)
			this.groupIndexCache).second
				= timeDisplayed;
		}
	}

	@Override
    public final void finish() {}

	@Override
    public final void reset() {

		((List<Object>)
		spanIndexCache).clear();
		// The list is cleared but the LongPair is not, which is why the flag is raised: the next
		// record must not be compared against a pair from before the reset.
		groupIndexCachingEnabled = true;

	}

    /**
     * The span index is position modulo spanCount, so spanCount must be non-zero; position 7 with
     * 3 spans gives 1. With caching on, each result is stored per position, and -1 from get marks
     * a miss.
     */
    public final int getSpanIndex(int viewHolderPosition,
								  int spanCount)
	{
		if (!spanIndexCachingEnabled)
			return viewHolderPosition % spanCount;

		int cached = ((SparseIntArray) spanIndexCache).get(viewHolderPosition,
                                                                    -1);

		if (cached == -1) {
			//
			cached = viewHolderPosition % spanCount;

			((SparseIntArray)
			spanIndexCache).put(viewHolderPosition, cached);
		}

		return cached;
	}

    public final int getSpanGroupIndex(int viewHolderPosition,
									   int spanCount)
	{
		if (!groupIndexCachingEnabled)
			return computeSpanGroupIndex(viewHolderPosition, spanCount);
		//
		else {
			//
			int cached = ((SparseIntArray)
			groupIndexCache).get(viewHolderPosition,
                                                -1);

			if (cached == -1) {
				cached = computeSpanGroupIndex(viewHolderPosition,
											   spanCount);

				((SparseIntArray)
				groupIndexCache).put(viewHolderPosition, cached);
			}

			return cached;
		}
	}

    /**
     * Counts groups by walking positions one span at a time; with group caching on it resumes from
     * the nearest cached position below the target instead of from 0. With spanCount 3 and no
     * cache, position 5 steps spanIndex through 1, 2, 0 (group 1), 1, 2 and returns group 1.
     */
    public final int computeSpanGroupIndex(int viewHolderPosition,
                                           int spanCount)
	{
		int remainingSpanIndices, position, spanIndex;
		//
		if (groupIndexCachingEnabled) {
			SparseIntArray cache = (SparseIntArray) groupIndexCache;
			//
			int start	 =	0;
			int end	 =	cache.size() - 1;

			// Perform a binary search on the cache.
			//
			while (start <= end) {
				// Addition binds tighter than the shift, so this is (start + end) >>> 1, and the
				// unsigned shift keeps the midpoint correct even if the sum overflows int.
				int mid = start + end >>> 1;

				if (cache.keyAt(mid) < viewHolderPosition) {
					start = mid + 1;
				}
				//
				else {
					end = mid - 1;
				}
			}

			// The largest cached position below @viewHolderPosition, used
			// as the starting point for counting.
			//
			int interrimIndex = start - 1;

			int previousKey	 = interrimIndex >= 0
							  &&
								 interrimIndex < cache.size()
									? cache.keyAt(interrimIndex)
									: -1;

            if (previousKey != -1) {
            
				remainingSpanIndices			   /**/= ((SparseIntArray)
            	this.groupIndexCache).get(previousKey);

				position  /**/= previousKey + 1;

				// The cached position's own span index plus one is where the next position sits;
				// reaching spanCount wraps it to 0 in the following group.
				spanIndex		   /**/= getSpanIndex(previousKey,
									spanCount) + 1;

				if (spanIndex == spanCount) {

					++remainingSpanIndices;
					spanIndex  =	0;
				}
            }
			//
			else {

				spanIndex
				  =	remainingSpanIndices
				  =	position
				  =	0;
			}
		}
		//
		else {
			spanIndex	 =
			position  =	remainingSpanIndices
							   =	0;
		}

		// Walk the remaining positions, starting a new group whenever the
		// span index reaches or passes @spanCount.
		//
		for (; position < viewHolderPosition;
		  position++) {

			++spanIndex;

			if (spanIndex == spanCount) {
				//
				++remainingSpanIndices;
				//
				spanIndex = 0;
			}
			//
			else if (spanIndex > spanCount) {
				//
				++remainingSpanIndices;
				//
				spanIndex = 1;
			}
		}

		return spanIndex + 1 > spanCount
				   ? remainingSpanIndices + 1
				   : remainingSpanIndices;
	}

	/**
	 * Only valid in mode 1, where spanIndexCache is a SparseIntArray; the group cache is left
	 * untouched.
	 */
	public final void clearSpanIndexCache() {

		((SparseIntArray) spanIndexCache).clear();

	}

}
