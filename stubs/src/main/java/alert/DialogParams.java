// Stand-in for AppCompat's AlertController.AlertParams: the parts of a dialog an AlertBuilder collects.
package alert;

import android.content.DialogInterface;

/**
 * Fields only; AppCompat's AlertParams also has icons, views, cursors and an apply step.
 */
public class DialogParams {
    public CharSequence title;
    public CharSequence message;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public boolean isSingleChoice;
    public int checkedItem = -1;
    public boolean isMultiChoice;
    public boolean[] checkedItems;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
}
