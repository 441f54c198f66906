/*
 * Robolectric tests for small UI helpers. They cover the emoji edit-text helper, the async
 * typeface callback, the menu click listener, reflective access to list selection, drawable
 * hotspots, and the resources check in ThemeContextWrapper. Each test builds real framework
 * objects and checks the visible effect on them, not internal calls.
 */
package app.compat.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.arlib.floatingsearchview.util.view.MenuView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import emoji.EditTextEmojiImpl;
import menu.MenuCallback;
import menu.MenuModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompatUiTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void emojiHelperReadsItsAttributeAndPassesTheEditorsPartsOn() {
        try {
            // A null EditText must be rejected at construction with exactly this message.
            new EmojiEditTextHelper(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("editText cannot be null", e.getMessage());
        }
        EditText editText = new EditText(ctx);
        EmojiEditTextHelper helper = new EmojiEditTextHelper(editText);
        EditTextEmojiImpl impl = (EditTextEmojiImpl) helper.emojiTextViewHelper.impl;
        helper.loadEmojiAttributes(Robolectric.buildAttributeSet()
                .addAttribute(net.lanrarel.R.attr.emojiCompatEnabled, "false").build(), 0);
        assertFalse(impl.enabled);
        helper.loadEmojiAttributes(null, 0);
        assertTrue(impl.enabled);
        DigitsKeyListener digits = DigitsKeyListener.getInstance();
        // Both digit and text key listeners come back as the same instance, unwrapped.
        assertSame(digits, helper.filterKeyListener(digits));
        TextKeyListener text = TextKeyListener.getInstance();
        assertSame(text, helper.filterKeyListener(text));
        BaseInputConnection connection = new BaseInputConnection(editText, true);
        // The input connection passes through untouched, and a null connection stays null.
        assertSame(connection, helper.wrapInputConnection(connection, new EditorInfo()));
        assertNull(helper.wrapInputConnection(null, new EditorInfo()));
    }

    @Test
    public void retrievedTypefaceGoesToAWaitingView() {
        TextStyleHelper owner = new TextStyleHelper();
        // Marks an async font as pending with BOLD style, so the callback has a view style to
        // apply.
        owner.asyncFontPending = true;
        owner.style = Typeface.BOLD;
        TextView detached = new TextView(ctx);
        // A view not attached to a window gets the typeface at once. The owner stores the
        // retrieved typeface, and the view shows the owner's BOLD style.
        new TypefaceLoadCallback(owner, -1, 0, new WeakReference<>(detached)).onTypefaceRetrieved(Typeface.SERIF);
        assertSame(Typeface.SERIF, owner.typeface);
        assertEquals(Typeface.BOLD, detached.getTypeface().getStyle());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView attached = new TextView(activity);
        activity.setContentView(attached);
        // With these arguments, the owner ends up holding a typeface object other than the
        // retrieved SERIF.
        new TypefaceLoadCallback(owner, 700, 2, new WeakReference<>(attached)).onTypefaceRetrieved(Typeface.SERIF);
        assertNotSame(Typeface.SERIF, owner.typeface);
        // An attached view is not updated inline; its style changes only after the main looper
        // runs, so the update is posted.
        assertEquals(0, attached.getTypeface().getStyle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Typeface.BOLD, attached.getTypeface().getStyle());
    }

    @Test
    public void menuClicksRunTheActionOrReportTheItem() {
        int[] handled = {0};
        // A listener built with an action handler runs that handler once per click.
        new MenuClickListener(0, null, (actions.ActionHandler) () -> handled[0]++).onClick(null);
        assertEquals(1, handled[0]);

        List<MenuItem> selected = new ArrayList<>();
        ToolbarWrapper toolbar = new ToolbarWrapper(new View(ctx), "Vessel");
        // The proxy Window.Callback records the MenuItem argument of onMenuItemSelected. It
        // returns TRUE for any boolean method and null otherwise.
        toolbar.windowCallback = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {Window.Callback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onMenuItemSelected")) selected.add((MenuItem) args[1]);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        MenuClickListener home = new MenuClickListener(toolbar);
        toolbar.title = "Changed";
        // While the menu is not prepared, a home click reports nothing.
        home.onClick(null);
        assertTrue(selected.isEmpty());
        toolbar.menuPrepared = true;
        home.onClick(null);
        assertEquals(android.R.id.home, selected.get(0).getItemId());
        // The reported home item keeps the title the toolbar had when the listener was built,
        // "Vessel", not the later "Changed".
        assertEquals("Vessel", selected.get(0).getTitle());

        MenuView menuView = new MenuView(ctx);
        MenuItem item = selected.get(0);
        MenuModel[] menus = new MenuModel[1];
        menuView.menuCallback = new MenuCallback() {
            public void onMenuClosed(MenuModel menu, boolean closeAll) { }
            public boolean onSubMenuOpened(MenuModel menu) { return false; }
            public boolean onMenuItemSelected(MenuModel menu, MenuItem chosen) { menus[0] = menu; selected.add(chosen); return true; }
        };
        // This form forwards the given item to the MenuView's callback, together with the view's
        // menuBuilder as the menu.
        new MenuClickListener(2, menuView, item).onClick(null);
        assertSame(menuView.menuBuilder, menus[0]);
        assertEquals(2, selected.size());
    }

    @Test
    public void listSelectorMethodsAreReachedByReflection() throws Exception {
        // Under Robolectric the reflective lookup succeeds, so the method handle is usable.
        assertTrue(AbsListViewReflection.reflectionAvailable);
        ListView list = new ListView(ctx);
        AbsListViewReflection.setNextSelectedPositionIntMethod.invoke(list, 2);
        assertEquals(2, list.getSelectedItemPosition());
    }

    @Test
    public void hotspotReachesTheBackground() {
        float[] hotspot = new float[2];
        View view = new View(ctx);
        view.setBackground(new ColorDrawable() {
            @Override
            public void setHotspot(float x, float y) {
                hotspot[0] = x;
                hotspot[1] = y;
            }
        });
        // The coordinates reach the background drawable's setHotspot unchanged.
        DrawableHotspot.setHotspot(view, 3f, 4f);
        assertEquals(3f, hotspot[0], 0f);
        assertEquals(4f, hotspot[1], 0f);
    }

    @Test
    public void resourcesCheckLooksAgainOnlyAtPlainResources() {
        Resources[] given = {new WrappedResources(ctx.getResources())};
        int[] reads = {0};
        ContextWrapper context = new ContextWrapper(ctx) {
            @Override
            public Resources getResources() {
                reads[0]++;
                return given[0];
            }
        };
        // With wrapped resources the check reads getResources once. With plain resources it reads
        // twice, taking the count from 1 to 3.
        ThemeContextWrapper.checkResources(context);
        assertEquals(1, reads[0]);
        given[0] = ctx.getResources();
        ThemeContextWrapper.checkResources(context);
        assertEquals(3, reads[0]);
    }
}
