/*
 * One class stands in for many small helpers. kind picks the behaviour, and primary and secondary
 * hold that behaviour's state, with types that differ per kind; each method casts them and works
 * only on instances built by the matching constructor. Dedicated constructors set kind 0 for a
 * TextView, 1 for a CardView, 2 for int and float arrays, 6 for a FragmentManager with a listener
 * list, 9 for an InsetsLayout, 12 for two RangeBounds, 18 for a start-once flag, and 19 for a
 * QueueHost with a queue; two generic constructors take the kind from the caller.
 */
package app.compat.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.arlib.floatingsearchview.FloatingSearchView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import fontload.DeliverSuccessTask;
import fontload.FontResult;
import fontrequest.RequestCallback;
import geometry.EdgeInsets;
import layout.RelativePadding;
import lifecycle.Component;
import padding.PaddingInsetsListener;
import queueing.QueueHost;
import range.RangeBound;
import signal.CancelListener;
import suggestions.SuggestionsListener;
import suggestions.SuggestionsResult;
import tasks.SwitchTask;
import viewsupport.InsetsListener;
import viewsupport.ViewSupport;
import viewsupport.WindowInsetsWrapper;
import widget.InsetsLayout;

public final class MultiTypeHolder implements CancelListener,
									   InsetsListener,
									   SuggestionsListener,
									   Component
{

	// Selects which of the merged behaviours this instance performs.
	//
	public int kind;
	public Object primary;
	public Object secondary;

	public MultiTypeHolder(int kind)
	{

		this.kind = kind;

		// Every kind but 16 gets two fresh Rects, so an instance built with kind 16 starts with
		// both fields null.
		if (kind != 16) {
			this.primary = new Rect();
			this.secondary = new Rect();
		}

	}

	public MultiTypeHolder(int primary,
					int secondary)
	{

		// Kind 2 means primary is an int[] and secondary a float[] of equal length; all three
		// kind-2 constructors keep that layout. Here two values get offsets 0 and 1, so (a, b)
		// stores {a, b} with {0.0, 1.0}.
		this.kind = 2;
		this.primary = new int[] { primary, secondary };
		this.secondary = new float[] { 0.0f, 1.0f };

	}

	public MultiTypeHolder(int unitsPerEm,
					int ascent,
					int descent)
	{

		// Three values get evenly spaced offsets 0, 0.5 and 1, matching the array lengths.
		this.kind = 2;
		this.primary = new int[] { unitsPerEm, ascent, descent };
		this.secondary = new float[] { 0.0f, 0.5f, 1.0f };

	}

	public MultiTypeHolder(TextView textView)
	{

		this.kind = 0;
		// getClass() throws NullPointerException when textView is null, so a bad argument fails
		// here rather than at first use.
		textView.getClass();

		this.primary = textView;

	}

	public MultiTypeHolder(app.threading.TaskRunnable collectorTask)
	{

		this.kind = 18;
		// The flag starts false, so the first startGarbageCollector call is the one that wins the
		// getAndSet.
		this.primary = new AtomicBoolean(false);
		this.secondary = collectorTask;

	}

	public MultiTypeHolder(CardView cardView)
	{

		this.kind = 1;
		this.secondary = cardView;

	}

	public MultiTypeHolder(FragmentManager fragmentManager)
	{

		this.kind = 6;
		// A CopyOnWriteArrayList lets the event methods iterate over a snapshot while listeners
		// are added or removed, without ConcurrentModificationException.
		this.primary = new CopyOnWriteArrayList<>();
		this.secondary = fragmentManager;

	}

	public MultiTypeHolder(InsetsLayout insetsLayout)
	{

		this.kind = 9;
		this.secondary = insetsLayout;
		// Reused on every inset pass as scratch space for the smallest remaining insets.
		this.primary = new Rect();

	}

	public MultiTypeHolder(QueueHost beadTimer)
	{

		this.kind = 19;
		this.secondary = beadTimer;
		// Starts the QueueHost's companion queue empty.
		this.primary = new LinkedList<>();

	}

	public MultiTypeHolder(QueueHost beadTimer,
					int looping)
	{

		// looping is ignored; this behaves exactly like the single-argument constructor.
		this(beadTimer);

	}

	public MultiTypeHolder(Object primary,
					int startColorARGB,
					Object secondary)
	{

		this.kind = startColorARGB;
		this.primary = primary;
		this.secondary = secondary;

	}

	public MultiTypeHolder(Object widthMajorSpec,
					Object heightMajorSpec,
					int startColorARGB)
	{

		// Unlike the previous constructor, the first object goes to secondary and the second to
		// primary.
		this.kind = startColorARGB;
		this.secondary = widthMajorSpec;
		this.primary = heightMajorSpec;

	}

	public MultiTypeHolder(ArrayList<Integer> colors,
					ArrayList<Float> offsets)
	{

		this.kind = 2;
		// size comes from colors, so offsets must have at least as many entries or get throws
		// IndexOutOfBoundsException; a null element in either list throws when unboxed.
		int size = colors.size();

		this.primary = new int[size];
		this.secondary = new float[size];

		for (int index = 0; index < size; index++) {
			((int[]) this.primary)[index] = colors.get(index);
			((float[]) this.secondary)[index] = offsets.get(index);
		}

	}

	public MultiTypeHolder(RangeBound widthAxis,
					RangeBound weightAxis)
	{

		this.kind = 12;

		// Both getClass() calls act as null checks on the axes.
		widthAxis.getClass();
		weightAxis.getClass();

		if (0.0f <= 0.0f) {
			this.primary = widthAxis;
			this.secondary = weightAxis;
		} else {
			throw new IllegalArgumentException();
		}

	}

	@Override
	public final void endTransition()
	{
		// Kind 5 ends an Animator; every other kind calls cancel() on primary.
		switch (kind) {

		case 5:
			((Animator) primary).end();
			break;

		default:
			((androidx.transition.Transition) primary).cancel();
			break;

		}
	}

	/**
	 * Only for kind 6 instances: secondary must be the FragmentManager and primary the
	 * CopyOnWriteArrayList, or the casts throw ClassCastException. The other back, preview, swipe
	 * and transition handlers below follow the same steps.
	 */
	public final void onBackCancelled(boolean backGesture)
	{
		// The current value of parent gets the event first, always with true whatever backGesture is.
		Fragment current = ((FragmentManager) secondary).parent;

		// Forward to the dispatcher of the fragment's manager first.
		//
		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onBackCancelled(true);

		// A registered callback aborts the dispatch.
		//
		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void onBackCommitted(boolean backGesture)
	{
		Fragment current = ((FragmentManager) secondary).parent;

		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onBackCommitted(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void onBackProgressed(boolean backGesture)
	{
		Context context = ((FragmentManager) secondary).host.context;

		Fragment current = ((FragmentManager) secondary).parent;

		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onBackProgressed(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void onBackStarted(boolean backGesture)
	{
		Fragment current = ((FragmentManager) secondary).parent;

		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onBackStarted(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	@Override
	public final WindowInsetsWrapper onApplyWindowInsets(View view,
            						WindowInsetsWrapper rootWindowInsets)
	{
		switch (kind) {

		case 9:
			// Let the layout apply the insets itself first.
			//
			WindowInsetsWrapper returnWindowInsets = ViewSupport.onApplyWindowInsets(view, rootWindowInsets);

			// When the layout consumed the insets, the children are not dispatched to and the
			// consumed result is returned as is.
			if (!returnWindowInsets.impl.isConsumed()) {
				Rect mainInsets = (Rect) primary;

				// Seeded with the full insets so the Math.min loop can only shrink them; with no
				// children the insets pass through unchanged.
				mainInsets.left	  =	returnWindowInsets.getLeft();
				mainInsets.top	  =	returnWindowInsets.getTop();
				mainInsets.right  =	returnWindowInsets.getRight();
				mainInsets.bottom = returnWindowInsets.getBottom();

				int childCount = ((InsetsLayout) secondary).getChildCount();

				// Dispatch to every child and keep the smallest inset
				// left over on each side.
				//
				for (int index = 0; index < childCount; ++index) {
					View child = ((InsetsLayout) secondary).getChildAt(index);

					WindowInsetsWrapper insets = ViewSupport.dispatchApplyWindowInsets(child, returnWindowInsets);

					// For example, a left inset of 48 with two children returning 48 and 0 leaves
					// left at 0: a side is reported as remaining only as far as every child left
					// it.
					mainInsets.left	  =	Math.min(insets.getLeft(),
												     mainInsets.left);
					mainInsets.top	  =	Math.min(insets.getTop(),
												   	 mainInsets.top);
					mainInsets.right  =	Math.min(insets.getRight(),
												   	 mainInsets.right);
					mainInsets.bottom =	Math.min(insets.getBottom(),
												   	 mainInsets.bottom);
				}

				returnWindowInsets = returnWindowInsets.replace(mainInsets.left,
															  mainInsets.top,
															  mainInsets.right,
															  mainInsets.bottom);
			}

			return returnWindowInsets;

		default:
			// Every kind other than 9 treats primary as the listener and secondary as the stored
			// padding.
			PaddingInsetsListener onApplyWindowInsetsListener = (PaddingInsetsListener) primary;

			RelativePadding listenerConfig = (RelativePadding) secondary;

			// Hand the listener a copy of the stored padding.
			//
			RelativePadding viewPadding = new RelativePadding();

			// Copying lets the listener change viewPadding freely while the stored RelativePadding
			// stays the same for the next pass.
			viewPadding.start = listenerConfig.start;
			viewPadding.top = listenerConfig.top;
			viewPadding.end = listenerConfig.end;
			viewPadding.bottom = listenerConfig.bottom;

			return onApplyWindowInsetsListener.applyInsets(view,
										   		 rootWindowInsets,
										   		 viewPadding);

		}
	}

	public final void onPreviewCancelled(boolean forward)
	{
		Context context = ((FragmentManager) secondary).host.context;

		Fragment current = ((FragmentManager) secondary).parent;

		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onPreviewCancelled(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void onPreviewCommitted(boolean forward)
	{
		Fragment current = ((FragmentManager) secondary).parent;

		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onPreviewCommitted(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void onPreviewProgressed(boolean forward)
	{
		Fragment current = ((FragmentManager) secondary).parent;

		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onPreviewProgressed(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void onPreviewStarted(boolean forward)
	{
		Fragment current = ((FragmentManager) secondary).parent;

		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onPreviewStarted(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void onSwipeCancelled(boolean right)
	{

		Fragment current = ((FragmentManager) secondary).parent;

		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onSwipeCancelled(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void onSwipeCommitted(boolean right)
	{

		Fragment current = ((FragmentManager) secondary).parent;

		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onSwipeCommitted(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void onSwipeProgressed(boolean right)
	{

		Fragment current = ((FragmentManager) secondary).parent;

		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onSwipeProgressed(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void onSwipeStarted(boolean right)
	{

		Fragment current = ((FragmentManager) secondary).parent;

		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onSwipeStarted(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void onTransitionEnded(boolean inTransition)
	{
		Fragment endedFragment = ((FragmentManager) secondary).parent;

		if (endedFragment != null)
			endedFragment.getParentFragmentManager()
						 .lifecycleCallbacksDispatcher.onTransitionEnded(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void onTransitionStarted(boolean inTransition)
	{
		Fragment current = ((FragmentManager) secondary).parent;

		if (current != null)
			current.getParentFragmentManager()
				   .lifecycleCallbacksDispatcher.onTransitionStarted(true);

		Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();

		if (iterator.hasNext()) {
			Intrinsics.checkNotNull(iterator.next());
			throw null;
		}

	}

	public final void startGarbageCollector() {

		// getAndSet is atomic, so if several threads race, only the one that reads false goes on
		// to start the thread.
		boolean alreadyRunning = ((AtomicBoolean) primary).getAndSet(true);

		// Only the first call starts the thread.
		//
		if (alreadyRunning)
			return;

		// The runnable gets kind 19 and this holder; the thread is named and given the lowest
		// scheduling priority before it starts.
		Thread garbageCollector = new Thread(new app.threading.TaskRunnable(19, this));

		garbageCollector.setName("GarbageCollector");
		garbageCollector.setPriority(Thread.MIN_PRIORITY);
		garbageCollector.start();

	}

	public final void dispatchCallback(FontResult shaderEffect) {

		// Both outcomes are posted to the Handler in secondary rather than called directly, so the
		// RequestCallback in primary runs on that handler's thread.
		int status = shaderEffect.status;

		// A zero status delivers the value, anything else reports the status.
		//
		if (status == 0) {
			RequestCallback callback = (RequestCallback) primary;

			((Handler) secondary).post(new DeliverSuccessTask(this, callback, shaderEffect.value, 0));
		} else {
			RequestCallback callback = (RequestCallback) primary;

			((Handler) secondary).post(new SwitchTask(status, 2, this, callback));
		}
	}

	public final void setContentPadding(int left,
						   		   int top,
						   		   int right,
						   		   int bottom)
	{

		((CardView) secondary).shadowBounds.set(left,
				top,
				right,
				bottom);

		// Apply the content padding on top of the card's own insets.
		//
		CardView.setViewPadding((CardView) secondary,
		 (left + ((CardView) secondary).contentPadding.left),
		 (top + ((CardView) secondary).contentPadding.top),
		 (right + ((CardView) secondary).contentPadding.right),
		 (bottom + ((CardView) secondary).contentPadding.bottom));

	}

	/**
	 * Only valid when primary is a SuggestionsResult and secondary a FloatingSearchView; the
	 * stored items replace the shown suggestions before the listener field is cleared.
	 */
	@Override
	public final void resetAndRefresh()
	{

		((FloatingSearchView) secondary).swapSuggestions(((SuggestionsResult) primary).items, false);

		((FloatingSearchView) secondary).suggestionsListener = null;
		((FloatingSearchView) secondary).transitionInLeftSection(false);

	}

	@Override
	public final String toString() {

		switch (kind) {

		// Kind 4 prints primary and secondary as the lower and upper EdgeInsets using their own
		// toString; other kinds fall back to Object's form.
		case 4:
			return "Bounds{lower=" + (EdgeInsets) primary + " upper=" + (EdgeInsets) secondary
					+ "}";

		default:
			return super.toString();

		}
	}

}
