// Stand-in for the image viewer library's ImageViewerView: one image page at a time; a swipe moves to the next or previous.
package viewerview;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import viewerbuilder.ViewerOptions;
import viewerpager.PhotoPagerAdapter;

public final class ViewerView extends FrameLayout {
    public List images;
    public PhotoPagerAdapter pagerAdapter;
    private final ViewerOptions options;
    private final Dialog dialog;
    private final ImageView imageView;
    private int currentPosition;
    private float downX;

    public ViewerView(Context context, ViewerOptions options, Dialog dialog) {
        super(context);
        this.options = options;
        this.dialog = dialog;
        images = options.images;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pagerAdapter = new PhotoPagerAdapter(images, options.imageLoader);
        pagerAdapter.dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                showPage(currentPosition);
            }
        };
        currentPosition = options.startPosition;
        showPage(currentPosition);
    }

    private void showPage(int position) {
        if (position < 0 || position >= pagerAdapter.getCount()) {
            return;
        }
        boolean changed = position != currentPosition;
        currentPosition = position;
        pagerAdapter.bind(imageView, position);
        if (changed && options.imageChangeListener != null) {
            options.imageChangeListener.onImageChange(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // A horizontal move past the touch slop between down and up turns one page at once,
            // with no drag or settle animation, unlike the library's ViewPager, which moves the
            // page with the finger.
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                showPage(currentPosition + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }

    public void close() {
        dialog.dismiss();
    }

    public int getCurrentPosition$imageviewer_release() {
        return currentPosition;
    }
}
