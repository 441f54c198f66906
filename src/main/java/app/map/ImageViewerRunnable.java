/*
 * Opens or refreshes the full-screen photo viewer for a ResultHolder. Mode 0 builds a viewer
 * dialog over the holder's photo list, shows it, and stores the viewer on the holder. Any other
 * mode pushes the holder's current list into that stored viewer, so it needs mode 0 to have run
 * first. PhotoBinder acts as both image loader and page-change listener. The refresh ends by
 * reporting the current page to ResultHolder.onPhotoSelected, the same call PhotoBinder makes when
 * the user pages.
 */
package app.map;

import android.database.DataSetObserver;
import android.util.Log;

import com.stfalcon.imageviewer.R;
import com.stfalcon.imageviewer.StfalconImageViewer;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import dismiss.StatusBarRestorer;
import net.lanrarel.ResultHolder;
import net.lanrarel.VesselActivity;
import viewerbuilder.ViewerOptions;
import viewerdialog.ViewerDialog;
import viewerpager.PhotoPagerAdapter;
import viewerview.ViewerView;

public final class ImageViewerRunnable implements Runnable {
    public final int mode;
    public final ResultHolder holder;

    public ImageViewerRunnable(ResultHolder resultHolder, int i) {
        this.mode = i;
        this.holder = resultHolder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                int i = FetchTask.DEFAULT_MODE;
                ResultHolder resultHolder = holder;
                Intrinsics.checkNotNullParameter(resultHolder, "this$0");
                VesselActivity vesselActivity = resultHolder.activity;
                // Read before the color is overwritten below, so that StatusBarRestorer can put
                // the original back when the viewer is dismissed.
                int statusBarColor = vesselActivity.getWindow().getStatusBarColor();
                PhotoBinder photoBinder = new PhotoBinder(resultHolder);
                ViewerOptions options = new ViewerOptions(resultHolder.photos, photoBinder);
                // startPosition picks the photo shown first.
                options.startPosition = resultHolder.startPosition;
                options.imageChangeListener = new PhotoBinder(resultHolder);
                options.hideStatusBar = true;
                options.dismissListener = new StatusBarRestorer(statusBarColor, resultHolder);
                final StfalconImageViewer viewer = new StfalconImageViewer();
                ViewerDialog dialog = new ViewerDialog(vesselActivity, options);
                viewer.dialog = dialog;
                resultHolder.imageViewer = viewer;
                // An empty list never opens the dialog and only logs a warning, but the viewer has
                // already been stored on the holder.
                if (!options.images.isEmpty()) {
                    dialog.showing = true;
                    dialog.dialog.show();
                } else {
                    Log.w(vesselActivity.getString(R.string.library_name), "Images list cannot be empty! Viewer ignored.");
                }
                // This runs whether or not the dialog opened.
                vesselActivity.getWindow().setStatusBarColor(-16777216);
                return;
            default:
                final ResultHolder resultHolder3 = holder;
                int i2 = WebFetchTask.MODE_SEARCH;
                Intrinsics.checkNotNullParameter(resultHolder3, "this$0");
                final StfalconImageViewer viewer2 = resultHolder3.imageViewer;
                // Throws if mode 0 never stored a viewer on this holder.
                Intrinsics.checkNotNull(viewer2);
                ArrayList arrayList = resultHolder3.photos;
                // An empty list closes the viewer instead of refreshing it with zero pages.
                if (!arrayList.isEmpty()) {
                    ViewerDialog viewerDialog = viewer2.dialog;
                    ViewerView viewerView = viewerDialog.viewerView;
                    // The view and its pager adapter both receive the same list object; then the
                    // adapter's registered observer and its observable are notified so the pager
                    // rebuilds its pages.
                    viewerView.images = arrayList;
                    PhotoPagerAdapter adapter = viewerView.pagerAdapter;
                    if (adapter != null) {
                        adapter.images = arrayList;
                        // The observer is read and called while holding the adapter's lock.
                        synchronized (adapter) {
                            DataSetObserver observer = adapter.dataSetObserver;
                            if (observer != null) {
                                observer.onChanged();
                            }
                        }
                        adapter.observable.notifyChanged();
                    }
                } else {
                    viewer2.dialog.viewerView.close();
                }
                StfalconImageViewer viewer3 = resultHolder3.imageViewer;
                Intrinsics.checkNotNull(viewer3);
                // Re-reads the viewer from the holder and reports its current page, so the
                // holder's selection is refreshed even when no page-change event fired.
                ResultHolder.onPhotoSelected(resultHolder3, viewer3.dialog.viewerView.getCurrentPosition$imageviewer_release());
                return;
        }
    }
}
