// Stand-in for the image viewer library's StfalconImageViewer: holds the viewer dialog.
package com.stfalcon.imageviewer;

import viewerdialog.ViewerDialog;

public final class StfalconImageViewer {
    public ViewerDialog dialog;
}
