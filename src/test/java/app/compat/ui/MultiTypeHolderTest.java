/*
 * Robolectric tests for MultiTypeHolder, whose constructors take different argument sets and each
 * give it a different job. The jobs are window-insets dispatch, padding listeners, fragment
 * lifecycle forwarding, posting font results, card padding, restoring search suggestions, running
 * a collector thread, ending transitions, and printing bounds. Each test builds one form and
 * checks the effect on real framework objects.
 */
package app.compat.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import app.threading.TaskRunnable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentHostCallback;
import androidx.transition.Transition;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import fontload.FontResult;
import fontrequest.RequestCallback;
import geometry.EdgeInsets;
import layout.RelativePadding;
import padding.PaddingInsetsListener;
import suggestions.SuggestionsResult;
import viewsupport.WindowInsetsWrapper;
import widget.InsetsLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeHolderTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds insets with only a top system-window inset, so results can be read from getTop alone.
     */
    private WindowInsetsWrapper insets(int top) {
        return new WindowInsetsWrapper(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, top, 0, 0)).build());
    }

    @Test
    public void insetsLayoutReportsTheSmallestLeftoverOfItsChildren() {
        InsetsLayout layout = new InsetsLayout(ctx);
        View fitting = new View(ctx);
        fitting.setFitsSystemWindows(true);
        layout.addView(fitting);
        layout.addView(new View(ctx));
        // The fitting child takes the 48 px top as padding and is left with 0. The plain child is
        // left with 48. The layout reports the smaller, 0.
        WindowInsetsWrapper result = new MultiTypeHolder(layout).onApplyWindowInsets(layout, insets(48));
        assertEquals(48, fitting.getPaddingTop());
        assertEquals(0, result.getTop());
    }

    @Test
    public void paddingListenerGetsACopyOfTheStoredPadding() {
        RelativePadding config = new RelativePadding();
        config.start = 4;
        config.top = 8;
        RelativePadding[] seen = new RelativePadding[1];
        PaddingInsetsListener listener = (view, in, padding) -> {
            seen[0] = padding;
            padding.top += in.getTop();
            return in;
        };
        WindowInsetsWrapper given = insets(48);
        // The holder returns exactly what the listener returned, here the same insets object it
        // was given.
        assertSame(given, new MultiTypeHolder(listener, 10, config).onApplyWindowInsets(new View(ctx), given));
        assertEquals(4, seen[0].start);
        assertEquals(56, seen[0].top);
        assertEquals(8, config.top);
    }

    @Test
    public void fragmentEventsArePassedToTheParentFragmentsManager() throws Exception {
        FragmentHostCallback host = new FragmentHostCallback(Robolectric.buildActivity(Activity.class).setup().get());
        Fragment parent = new Fragment();
        host.fragmentManager.add(View.NO_ID, parent, null);
        FragmentManager child = new FragmentManager();
        child.host = host;
        child.parent = parent;
        int[] reached = {0};
        // Replaces the parent manager's callback list with one that counts each iteration, so
        // every dispatch that reaches the parent is counted.
        host.fragmentManager.lifecycleCallbacksDispatcher.primary = new CopyOnWriteArrayList<Object>() {
            @Override
            public Iterator<Object> iterator() {
                reached[0]++;
                return super.iterator();
            }
        };
        for (Method event : MultiTypeHolder.class.getDeclaredMethods()) {
            // Calls every declared MultiTypeHolder method that takes a single boolean on the
            // child's dispatcher. Each such event should be passed up to the parent fragment's
            // manager.
            if (Arrays.equals(event.getParameterTypes(), new Class[] {boolean.class})) event.invoke(child.lifecycleCallbacksDispatcher, false);
        }
        // Fourteen iterations in all are expected across those calls.
        assertEquals(14, reached[0]);
    }

    @Test
    public void fontResultIsPostedToTheCallback() {
        List<Object> got = new ArrayList<>();
        RequestCallback callback = new RequestCallback() {
            public void onTypefaceRetrieved(Typeface typeface) { got.add(typeface); }
            public void onTypefaceRequestFailed(int reason) { got.add(reason); }
        };
        MultiTypeHolder holder = new MultiTypeHolder(callback, 0, new Handler(Looper.getMainLooper()));
        holder.dispatchCallback(new FontResult(Typeface.DEFAULT, 0));
        holder.dispatchCallback(new FontResult(null, 3));
        // Results go through the main-looper Handler, so nothing arrives before the looper runs.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the typeface and then the failure reason arrive in the order they were
        // dispatched.
        assertEquals(Arrays.asList(Typeface.DEFAULT, 3), got);
    }

    @Test
    public void cardPaddingIsTheGivenPaddingOverTheCards() {
        CardView card = new CardView(ctx);
        card.contentPadding.set(4, 4, 4, 4);
        new MultiTypeHolder(card).setContentPadding(8, 2, 8, 2);
        // The given padding is stored as shadowBounds as is.
        assertEquals(new Rect(8, 2, 8, 2), card.shadowBounds);
        // The view padding is the given padding plus the card's own 4, for example left 8 + 4 = 12
        // and bottom 2 + 4 = 6.
        assertEquals(12, card.getPaddingLeft());
        assertEquals(6, card.getPaddingBottom());
    }

    @Test
    public void resetBringsBackTheSavedSuggestions() {
        FloatingSearchView view = new FloatingSearchView(ctx, null);
        SuggestionsResult saved = new SuggestionsResult();
        saved.items = Arrays.asList((SearchSuggestion) () -> "Rotterdam", (SearchSuggestion) () -> "Hamburg");
        MultiTypeHolder holder = new MultiTypeHolder(saved, 0, view);
        view.suggestionsListener = holder;
        holder.resetAndRefresh();
        // Reset detaches the holder as the listener, and the view's second child is refilled with
        // the two saved suggestions.
        assertNull(view.suggestionsListener);
        assertEquals(2, ((ViewGroup) view.getChildAt(1)).getChildCount());
    }

    @Test
    public void collectorRunsOnItsOwnThreadAndClearsItsFlag() throws InterruptedException {
        String[] ranOn = new String[1];
        MultiTypeHolder task = new MultiTypeHolder(new AtomicBoolean(true), 0, (Runnable) () -> ranOn[0] = Thread.currentThread().getName());
        MultiTypeHolder collector = new MultiTypeHolder(new TaskRunnable(19, task));
        collector.startGarbageCollector();
        // The running flag is read through the collector's primary field.
        AtomicBoolean running = (AtomicBoolean) collector.primary;
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 10 ms for up to five seconds, because the work runs on another thread.
        while (running.get() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertFalse(running.get());
        assertEquals("GarbageCollector", ranOn[0]);
    }

    @Test
    public void endTransitionEndsAnAnimatorOrCancelsATransition() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 10);
        animator.start();
        new MultiTypeHolder(animator, 5, null).endTransition();
        // Ending an animator jumps it to its final value, 10.
        assertEquals(10, animator.getAnimatedValue());
        Transition transition = new Transition();
        ValueAnimator running = ValueAnimator.ofInt(0, 10);
        running.start();
        transition.running.add(running);
        new MultiTypeHolder(transition, 0, null).endTransition();
        // For a transition, each animator in its running list is stopped.
        assertFalse(running.isRunning());
    }

    @Test
    public void boundsPrintBothInsets() {
        // toString prints the lower insets, then the upper insets, inside Bounds{...}.
        assertEquals("Bounds{lower=Insets{left=0, top=1, right=2, bottom=3} upper=Insets{left=4, top=5, right=6, bottom=7}}",
                new MultiTypeHolder(new EdgeInsets(0, 1, 2, 3), 4, new EdgeInsets(4, 5, 6, 7)).toString());
    }
}
