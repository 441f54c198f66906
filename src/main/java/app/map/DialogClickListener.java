package app.map;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int which;

    // Neither dialog needs an action here; the button press only dismisses it.
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (which) {
            case 0:
                return;
            default:
                return;
        }
    }

    public DialogClickListener(int which) {
        this.which = which;
    }
}
