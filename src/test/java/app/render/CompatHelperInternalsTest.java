/*
 * Runs under Robolectric and tests CompatHelper's static helpers and its instances made with a
 * mode number, plus ArcDrawer and MainThreadHandlers. The cases cover deleting an emoji span as
 * one unit around the cursor and forwarding lifecycle events to an activity that owns a
 * LifecycleRegistry. They also cover building controllers and line paths, index checks, choosing a
 * view model by mode, logging profile installer results, corner path geometry and async
 * main-thread handlers. OwnerActivity and emojiText provide the fixtures, and each test builds its
 * own, so no state is shared.
 */
package app.render;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import androidx.emoji2.text.EmojiSpan;
import androidx.fragment.app.FragmentManagerViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

import java.util.List;

import app.threading.MainThreadHandlers;
import models.DefaultModel;
import shape.CornerStyle;
import state.StateOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CompatHelperInternalsTest {
    public static class OwnerActivity extends Activity implements LifecycleOwner {
        /**
         * The test reads this registry's event field to see which event was last dispatched to the
         * activity.
         */
        final LifecycleRegistry lifecycle = new LifecycleRegistry();

        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    private SpannableStringBuilder emojiText(int cursor) {
        // The surrogate pair makes the text six chars long: a and b at 0 and 1, the emoji at 2 and
        // 3, c and d at 4 and 5. The span covers exactly the emoji.
        SpannableStringBuilder text = new SpannableStringBuilder("ab\uD83D\uDE00cd");
        text.setSpan(new EmojiSpan(), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(text, cursor);
        return text;
    }

    @Test
    public void deleteAroundCursorTakesTheWholeEmoji() {
        BaseInputConnection connection = new BaseInputConnection(new View(RuntimeEnvironment.getApplication()), true);
        SpannableStringBuilder text = emojiText(4);
        // With the cursor at 4, just after the span, deleting one char before it removes both
        // halves of the pair and leaves abcd. The last flag gives the same result either way here.
        assertTrue(CompatHelper.deleteEmojiAroundCursor(connection, text, 1, 0, false));
        assertEquals("abcd", text.toString());
        text = emojiText(4);
        assertTrue(CompatHelper.deleteEmojiAroundCursor(connection, text, 1, 0, true));
        assertEquals("abcd", text.toString());
        text = emojiText(1);
        // With the cursor at 1, nothing before it lies in the span, so false is returned and all
        // six chars remain.
        assertFalse(CompatHelper.deleteEmojiAroundCursor(connection, text, 1, 0, true));
        assertEquals(6, text.length());
    }

    @Test
    public void lifecycleEventsReachTheActivitysLifecycle() {
        ActivityController<OwnerActivity> controller = Robolectric.buildActivity(OwnerActivity.class).setup();
        OwnerActivity activity = controller.get();
        CompatHelper.dispatchLifecycleEvent(activity, Lifecycle.Event.ON_START);
        assertEquals(Lifecycle.Event.ON_START, activity.lifecycle.event);
        CompatHelper.registerLifecycleDispatcher(activity);
        // A second registration adds nothing: the activity still holds exactly one ReportFragment.
        CompatHelper.registerLifecycleDispatcher(activity);
        List fragments = activity.getFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0) instanceof ReportFragment);
        // The injected fragment forwards the activity's real pause into the registry, not just
        // events dispatched by hand.
        controller.pause();
        assertEquals(Lifecycle.Event.ON_PAUSE, activity.lifecycle.event);
    }

    @Test
    public void controllerIsMadeForItsOwner() {
        StateOwner owner = new StateOwner() {};
        // The controller keeps the very owner it was made for.
        assertSame(owner, CompatHelper.createController(owner).owner);
        assertThrows(NullPointerException.class, () -> CompatHelper.createController(null));
    }

    @Test
    public void linePathRunsFromStartToEnd() {
        RectF bounds = new RectF();
        CompatHelper.makeLinePath(1, 2, 5, 7).computeBounds(bounds, true);
        assertEquals(new RectF(1, 2, 5, 7), bounds);
    }

    @Test
    public void indexChecks() {
        CompatHelper.checkElementIndex(1, 2);
        // Element indices must be below the size, while position indices may equal it. So 1 of 2
        // and 2 of 2 pass here, while element 2 of 2, element -1 and position 3 of 2 throw. The
        // message names the index and the size.
        CompatHelper.checkPositionIndex(2, 2);
        assertEquals("index: 2, size: 2",
                assertThrows(IndexOutOfBoundsException.class, () -> CompatHelper.checkElementIndex(2, 2)).getMessage());
        assertThrows(IndexOutOfBoundsException.class, () -> CompatHelper.checkElementIndex(-1, 2));
        assertThrows(IndexOutOfBoundsException.class, () -> CompatHelper.checkPositionIndex(3, 2));
    }

    @Test
    public void factoryMakesTheModelOfItsKind() {
        // Mode 0 makes a FragmentManagerViewModel with automatic state saving on, and mode 3 makes
        // a DefaultModel through the two-argument create.
        assertTrue(((FragmentManagerViewModel) new CompatHelper(0).create(Object.class)).stateAutomaticallySaved);
        assertTrue(new CompatHelper(3).create(Object.class, null) instanceof DefaultModel);
    }

    @Test
    public void profileResultsAreLoggedUnlessSilent() {
        Exception failure = new Exception("io");
        // Mode 1 logs under the ProfileInstaller tag a success message, an error carrying the
        // given exception, and a diagnostic. Mode 23 logs none of them, so exactly three entries
        // appear, in call order.
        new CompatHelper(1).onResult(1, null);
        new CompatHelper(1).onResult(7, failure);
        new CompatHelper(1).onDiagnostic();
        new CompatHelper(23).onResult(1, null);
        new CompatHelper(23).onDiagnostic();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals(3, logs.size());
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertSame(failure, logs.get(1).throwable);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(2).msg);
    }

    @Test
    public void arcDrawerCutsTheCornerStraight() {
        CornerStyle.PathBuilder path = new CornerStyle.PathBuilder();
        // The arguments 2 and 5 give a corner reaching 10 on each axis: a 90-degree sweep from y
        // 10 to the point (10, 0). The end point gets a float tolerance for the trigonometry.
        new ArcDrawer().buildCornerPath(2f, 5f, path);
        assertEquals(10f, path.startY, 0f);
        assertEquals(90f, path.sweepAngle, 0f);
        assertEquals(10f, path.endX, 1e-4f);
        assertEquals(0f, path.endY, 1e-4f);
    }

    @Test
    public void mainThreadHandlerIsAsync() {
        // The handler is bound to the given looper and marks each message it sends as
        // asynchronous, so sync barriers on the main queue don't hold it back.
        // MainThreadHandlers.main is non-null afterwards.
        Handler handler = MainThreadHandlers.INSTANCE.createHandler(Looper.getMainLooper());
        assertSame(Looper.getMainLooper(), handler.getLooper());
        Message message = handler.obtainMessage(1);
        handler.sendMessage(message);
        assertTrue(message.isAsynchronous());
        assertNotNull(MainThreadHandlers.main);
    }
}
