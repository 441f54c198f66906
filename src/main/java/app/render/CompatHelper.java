/*
 * Gathers unrelated helpers in one class: static checks and utilities for indexes, emoji deletion
 * at the cursor, lifecycle wiring, singleton lookup, paths, vessel overlays and stored search
 * history. Instances act as a menu callback, a profile-install callback and a ViewModel factory.
 * The kind value picks the branch in loadSearchHistory, create, onDiagnostic and onResult, and
 * every other instance method returns its input or a fixed default. Instances hold no state beyond
 * kind, so one object can serve several roles as long as its kind fits each one.
 */
package app.render;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Path;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.KeyListener;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.EmojiSpan;
import androidx.fragment.app.FragmentManagerViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.map.MapFragment;
import app.map.PolylineHolder;
import app.map.ShipSearchRecord;
import app.map.ShipSize;
import app.map.VesselData;

import menu.MenuCallback;
import menu.MenuModel;

import models.DefaultModel;

import net.lanrarel.MainActivity;
import net.lanrarel.Vessel;

import prefs.PrefManager;

import profile.ProfileInstallCallback;

import state.StateController;
import state.StateOwner;

import kotlin.text.StringsKt;

public class CompatHelper implements MenuCallback, ProfileInstallCallback, ViewModelProvider.Factory {
    public static CompatHelper sInstance;
    // selects which of the shared behaviours this instance provides
    public int kind;

    /**
     * Kind 0 makes create return a FragmentManagerViewModel and takes the default branch
     * everywhere else.
     */
    public CompatHelper() {
        this.kind = 0;
    }

    /**
     * Valid element indexes run from 0 to size - 1, so index 3 with size 3 throws.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Unlike an element index, a position may equal size, which marks the slot after the last
     * element; index 3 with size 3 passes.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    public static StateController createController(StateOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        return new StateController(owner);
    }

    // Deletes the emoji spans touching the given range around a collapsed cursor.
    public static boolean deleteEmojiAroundCursor(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        Object ignored = androidx.emoji2.text.EmojiCompat.INSTANCE_LOCK;
        boolean deleted = false;
        // Null arguments or negative lengths return false with nothing deleted.
        if (editable != null && inputConnection != null && beforeLength >= 0 && afterLength >= 0) {
            int start = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // A missing selection (-1) or a non-empty range also returns false.
            if (start != -1 && selectionEnd != -1 && start == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // step back by code points, keeping surrogate pairs together
                    int remainingBefore = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    findStart: {
                        // If the cursor lies outside the text, control drops to start = -1.
                        if (start >= 0 && textLength >= start && remainingBefore >= 0) {
                            scanBack: while (true) {
                                // Set after a low surrogate, when the next char to the left must
                                // be its high surrogate.
                                int pairOpen = 0;
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break findStart;
                                    }
                                    // Running off the start clamps to 0, unless a pair was left
                                    // half read, which counts as malformed.
                                    if (--start < 0) {
                                        if (pairOpen != 0) {
                                            break scanBack;
                                        }
                                        start = 0;
                                        break findStart;
                                    }
                                    char ch = editable.charAt(start);
                                    if (pairOpen != 0) {
                                        // A low surrogate with no high surrogate before it makes
                                        // the range invalid.
                                        if (!Character.isHighSurrogate(ch)) {
                                            break scanBack;
                                        }
                                        remainingBefore--;
                                        // Leaving only the inner loop resets pairOpen, so the next
                                        // pass starts a fresh code point.
                                        break;
                                    }
                                    if (!Character.isSurrogate(ch)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    // A high surrogate reached with no low surrogate after it is
                                    // unpaired, so the scan gives up.
                                    if (Character.isHighSurrogate(ch)) {
                                        break scanBack;
                                    }
                                    pairOpen = 1;
                                }
                            }
                        }
                        // Reached only when the guard fails or the text is malformed, and marks
                        // the start as invalid.
                        start = -1;
                    }
                    // step forward by code points, keeping surrogate pairs together
                    int remainingAfter = Math.max(afterLength, 0);
                    // Until the scan ends, end holds the text length as its upper bound; it then
                    // holds the result.
                    end = editable.length();
                    findEnd: {
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            scanForward: while (true) {
                                int pairOpen = 0;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    // At the end of the text, end keeps the text length unless a
                                    // pair was cut short.
                                    if (selectionEnd >= end) {
                                        if (pairOpen != 0) {
                                            break scanForward;
                                        }
                                        break findEnd;
                                    }
                                    char ch = editable.charAt(selectionEnd);
                                    if (pairOpen != 0) {
                                        if (!Character.isLowSurrogate(ch)) {
                                            break scanForward;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(ch)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(ch)) {
                                        break scanForward;
                                    }
                                    // A high surrogate is passed over, and the next char must be
                                    // its low surrogate before the code point counts.
                                    selectionEnd++;
                                    pairOpen = 1;
                                }
                            }
                        }
                        end = -1;
                    }
                    // Malformed surrogates on either side stop the call without deleting anything.
                    if (start == -1 || end == -1) {
                        return deleted;
                    }
                } else {
                    // In code-unit mode the range is clamped to the text: cursor 2 with
                    // beforeLength 5 gives start 0.
                    start = Math.max(start - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Deletion happens only when an emoji span meets the range, and the range grows to
                // cover each whole span so no emoji is split. Example: cursor 5, beforeLength 1
                // and a span over 3–5 widen 4–5 to 3–5.
                EmojiSpan[] spans = editable.getSpans(start, end, EmojiSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        start = Math.min(spanStart, start);
                        end = Math.max(spanEnd, end);
                    }
                    // Clamping keeps the widened range inside the text before delete is called.
                    int deleteStart = Math.max(start, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // The batch edit wraps the deletion so the input connection gets it as one
                    // change.
                    inputConnection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    inputConnection.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    /**
     * Only an activity whose lifecycle is a LifecycleRegistry is moved to the new state; any other
     * activity is left alone.
     */
    public static void dispatchLifecycleEvent(Activity activity, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(event, "event");
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    /**
     * Throws an uninitialized-property error when MainActivity.instance is unset; the throw after
     * that helper is never reached and exists only to end the method.
     */
    public static MainActivity getMainActivity() {
        MainActivity mainActivity = MainActivity.instance;
        if (mainActivity != null) {
            return mainActivity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("instance");
        throw null;
    }

    /**
     * Has the same contract as getMainActivity, applied to MapFragment.instance.
     */
    public static MapFragment getAppInstance() {
        MapFragment mapFragment = MapFragment.instance;
        if (mapFragment != null) {
            return mapFragment;
        }
        Intrinsics.throwUninitializedPropertyAccessException("instance");
        throw null;
    }

    public static Path makeLinePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /**
     * On API 29 and above the callbacks report lifecycle events directly. The ReportFragment is
     * added in every case, and the tag lookup keeps repeated calls from adding a second one.
     */
    public static void registerLifecycleDispatcher(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (Build.VERSION.SDK_INT >= 29) {
            ReportFragment.LifecycleCallbacks.Companion.getClass();
            activity.registerActivityLifecycleCallbacks(new ReportFragment.LifecycleCallbacks());
        }
        android.app.FragmentManager fragmentManager = activity.getFragmentManager();
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new ReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Running pending transactions attaches the fragment now instead of on a later pass.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Clears the polyline holder of every known vessel, skipping vessels whose details are null.
     */
    public static void refreshAll() {
        Collection values = Vessel.vessels.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        Iterator it = values.iterator();
        while (it.hasNext()) {
            Vessel vessel = (Vessel) it.next();
            PolylineHolder polylineHolder = vessel.details;
            if (polylineHolder != null) {
                polylineHolder.clear();
            }
        }
    }

    /**
     * Hands back the given connection unchanged, as do the other wrap and filter methods, which
     * return their input as is.
     */
    public InputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        return inputConnection;
    }

    public float getScaleFactor(float x, float y) {
        return 1.0f;
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures array of the
        // returned PackageInfo.
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    /**
     * The fixed false here and in the two lock checks below means no input is ignored and nothing
     * is locked.
     */
    public boolean isInputIgnored() {
        return false;
    }

    public boolean isSelectionLocked() {
        return false;
    }

    public boolean isSpannableLocked(Spannable spannable) {
        return false;
    }

    /**
     * Kind 19 reads port history and any other kind reads ship history. Entries are split on "|||"
     * and fields on '|'. An entry with the wrong field count is skipped, and a bad number throws
     * NumberFormatException.
     */
    public ArrayList loadSearchHistory() {
        switch (this.kind) {
            case 19:
                ArrayList ports = new ArrayList();
                MainActivity currentPorts = MainActivity.instance;
                MainActivity portsActivity = getMainActivity();
                // Both branches read the app's default preferences file in private mode (0).
                SharedPreferences portPreferences = portsActivity.getSharedPreferences(PrefManager.defaultPrefsName(portsActivity), 0);
                if (portPreferences.contains("pref_portSearchHistory")) {
                    String portHistory = portPreferences.getString("pref_portSearchHistory", "");
                    // The getString default is "", so this only guards against a stored null. An
                    // empty string splits into one field and yields no record.
                    Intrinsics.checkNotNull(portHistory);
                    for (String entry : (List<String>) StringsKt.split(portHistory, new String[]{"|||"}, false, 0)) {
                        List fields = StringsKt.split(entry, new char[]{'|'}, false, 0);
                        if (fields.size() == 5) {
                            // A port entry needs five fields: name, string, integer, then two
                            // floats. Size is always Unknown.
                            ports.add(new VesselData((String) fields.get(0), Integer.parseInt((String) fields.get(2)), (String) fields.get(1), null, Float.parseFloat((String) fields.get(3)), Float.parseFloat((String) fields.get(4)), ShipSize.Unknown));
                        }
                    }
                }
                return ports;
            default:
                ArrayList ships = new ArrayList();
                MainActivity currentShips = MainActivity.instance;
                MainActivity shipsActivity = getMainActivity();
                SharedPreferences shipPreferences = shipsActivity.getSharedPreferences(PrefManager.defaultPrefsName(shipsActivity), 0);
                if (shipPreferences.contains("pref_shipSearchHistory")) {
                    String shipHistory = shipPreferences.getString("pref_shipSearchHistory", "");
                    Intrinsics.checkNotNull(shipHistory);
                    for (String entry : (List<String>) StringsKt.split(shipHistory, new String[]{"|||"}, false, 0)) {
                        List fields = StringsKt.split(entry, new char[]{'|'}, false, 0);
                        // Example: "123|Name|5|7" becomes ShipSearchRecord(-1, 123, 7, 5, null,
                        // "Name"), so fields 2 and 3 swap places in the constructor call.
                        if (fields.size() == 4) {
                            ships.add(new ShipSearchRecord(-1, Integer.parseInt((String) fields.get(0)), Integer.parseInt((String) fields.get(3)), Integer.parseInt((String) fields.get(2)), null, (String) fields.get(1)));
                        }
                    }
                }
                return ships;
        }
    }

    /**
     * This and the following state callbacks ignore their events.
     */
    public void onAttachedChanged(boolean attached) {
    }

    public void onEnabledChanged(boolean enabled) {
    }

    public void onFocusChanged(boolean focused) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * The requested class is ignored and the result depends only on kind, so the caller's cast
     * must fit kind 0 or a DefaultModel.
     */
    @Override
    public ViewModel create(Class modelClass) {
        switch (this.kind) {
            case 0:
                return new FragmentManagerViewModel(true);
            default:
                return new DefaultModel();
        }
    }

    /**
     * The extras are dropped and the call goes to the single-argument create.
     */
    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        return create(modelClass);
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return transformationMethod;
    }

    public InputFilter[] filterInputs(InputFilter[] filters) {
        return filters;
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        return keyListener;
    }

    @Override
    public void onMenuClosed(MenuModel menu, boolean closeAll) {
    }

    /**
     * Returning false leaves submenu handling to other callbacks.
     */
    @Override
    public boolean onSubMenuOpened(MenuModel menu) {
        return false;
    }

    /**
     * Kind 23 stays silent; every other kind logs one fixed message, since the callback gets no
     * details.
     */
    @Override
    public void onDiagnostic() {
        switch (this.kind) {
            case 23:
                return;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                return;
        }
    }

    /**
     * Maps result codes to names. Code 9 and unknown codes log an empty message. Codes 6–8 are
     * logged as errors and need data to be a Throwable or null, or the cast throws.
     */
    @Override
    public void onResult(int code, Object data) {
        switch (this.kind) {
            case 23:
                return;
            default:
                String message = "";
                if (code == 1) {
                    message = "RESULT_INSTALL_SUCCESS";
                } else if (code == 2) {
                    message = "RESULT_ALREADY_INSTALLED";
                } else if (code == 3) {
                    message = "RESULT_UNSUPPORTED_ART_VERSION";
                } else if (code == 4) {
                    message = "RESULT_NOT_WRITABLE";
                } else if (code == 5) {
                    message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                } else if (code == 6) {
                    message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                } else if (code == 7) {
                    message = "RESULT_IO_EXCEPTION";
                } else if (code == 8) {
                    message = "RESULT_PARSE_EXCEPTION";
                } else if (code == 10) {
                    message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                } else if (code == 11) {
                    message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                }
                if (code == 6 || code == 7 || code == 8) {
                    Log.e("ProfileInstaller", message, (Throwable) data);
                    return;
                } else {
                    Log.d("ProfileInstaller", message);
                    return;
                }
        }
    }

    /**
     * Used to pick a behaviour such as 19 for port history or 23 for silent profile callbacks.
     */
    public CompatHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Sets only kind; the second argument is not stored.
     */
    public CompatHelper(int kind, Object obj) {
        this.kind = kind;
    }
}
