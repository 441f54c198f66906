// Stand-in for Material's MaterialAlertDialogBuilder: collects the parts in params and builds an android.app.AlertDialog.
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import alert.DialogParams;

public class AlertBuilder {
    public final Context context;
    public final int themeResId;
    public final DialogParams params = new DialogParams();

    public AlertBuilder(Context context, int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
    }

    public AlertBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public AlertBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        params.items = items;
        params.checkedItem = checkedItem;
        params.itemsListener = listener;
        params.isSingleChoice = true;
        return this;
    }

    public AlertBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        params.items = items;
        params.checkedItems = checkedItems;
        params.multiChoiceListener = listener;
        params.isMultiChoice = true;
        return this;
    }

    public AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.neutralButtonText = text;
        params.neutralButtonListener = listener;
        return this;
    }

    // themeResId 0 takes the context theme's alert dialog theme
    public AlertDialog create() {
        // Builds a platform AlertDialog; MaterialAlertDialogBuilder builds an AppCompat
        // AlertDialog with a Material background and insets.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResId);
        builder.setTitle(params.title);
        builder.setMessage(params.message);
        if (params.isMultiChoice) {
            builder.setMultiChoiceItems(params.items, params.checkedItems, params.multiChoiceListener);
        } else if (params.isSingleChoice) {
            builder.setSingleChoiceItems(params.items, params.checkedItem, params.itemsListener);
        } else if (params.items != null) {
            builder.setItems(params.items, params.itemsListener);
        }
        builder.setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        builder.setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        builder.setNeutralButton(params.neutralButtonText, params.neutralButtonListener);
        return builder.create();
    }
}
