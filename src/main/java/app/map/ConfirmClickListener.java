/*
 * Handles a dialog click in one of two ways, chosen by mode. Mode 0 reads a text field, normalizes
 * its text and commits it as the product key to the SharedPreferences it was given. Any other mode
 * takes the clicked index as a slot in an Integer array, multiplies that entry by 3600 and posts
 * message 21 with the sheet's vessel MMSI, that number and 0. It then leaves the screen through
 * the sheet's activity.
 */
package app.map;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.google.android.material.textfield.TextInputEditText;

import app.compat.ui.CompatEditText;
import kotlin.jvm.internal.Intrinsics;
import net.lanrarel.MainActivity;
import net.lanrarel.VesselMessageHandler;
import kotlin.text.StringsKt;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final Object target;

    public final Object payload;

    public ConfirmClickListener(Object obj, int i, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (mode) {
            case 0:
                CompatEditText ti_editText = (TextInputEditText) target;
                SharedPreferences settings = (SharedPreferences) payload;
                String str = null;
                MainActivity activity = MainActivity.instance;
                Intrinsics.checkNotNullParameter(ti_editText, "$ti");
                if (ti_editText.getText() != null)
                    str = String.valueOf(ti_editText.getText());

                // A null or whitespace-only entry falls back to DEMO; otherwise the text is
                // trimmed and uppercased, e.g. ' ab1 ' is stored as AB1.
                if (str == null || StringsKt.trim(str).toString().length() == 0)
                    str = "DEMO";

                String upperCase = StringsKt.trim(str).toString().toUpperCase();
                Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase()");
                SharedPreferences.Editor edit = settings.edit();
                edit.putString("pref_key_productKey", upperCase);
                // commit writes synchronously, so the key is saved before onClick returns.
                edit.commit();
                break;
            default:
                VesselOptionsSheet sheet = (VesselOptionsSheet) target;
                Integer[] numArr = (Integer[]) payload;
                // Here i must be a valid index into the array, e.g. an entry of 2 gives 7200. This
                // branch therefore fits item clicks, not button clicks, whose which values are
                // negative.
                VesselMessageHandler.postMessageWithArgs(21, new Object[]{
                        sheet.vessel.mmsi, numArr[i] * 60 * 60, 0});
                sheet.vesselActivity.onBackPressed();
                break;
        }
    }
}
