// Stand-in for the image viewer library's ImageViewerDialog: a full-screen android Dialog holding the ViewerView.
package viewerdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import viewerbuilder.ViewerOptions;
import viewerview.ViewerView;

public final class ViewerDialog {
    public final Dialog dialog;
    public final ViewerView viewerView;
    public boolean showing;

    public ViewerDialog(Context context, final ViewerOptions options) {
        // This stub uses a plain Dialog with built-in platform themes, where the library builds an
        // AlertDialog with its own styles.
        dialog = new Dialog(context, options.hideStatusBar
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
        viewerView = new ViewerView(context, options, dialog);
        dialog.setContentView(viewerView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                showing = false;
                if (options.dismissListener != null) {
                    options.dismissListener.onDismiss();
                }
            }
        });
    }
}
