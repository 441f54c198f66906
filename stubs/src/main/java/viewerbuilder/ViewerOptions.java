// Stand-in for the image viewer library's BuilderData: the images, their loader and the listeners.
package viewerbuilder;

import android.widget.ImageView;

import java.util.List;

public final class ViewerOptions {

    /** Binds one image into a page's ImageView. */
    public interface ImageLoader {
        void bindPhoto(ImageView imageView, Object image);
    }

    /** Told the new position when the user moves to another page. */
    public interface OnImageChangeListener {
        void onImageChange(int position);
    }

    /** Told when the viewer is dismissed. */
    public interface OnDismissListener {
        void onDismiss();
    }

    public final List images;
    public final ImageLoader imageLoader;
    public int startPosition;
    public OnImageChangeListener imageChangeListener;
    public boolean hideStatusBar;
    public OnDismissListener dismissListener;

    public ViewerOptions(List images, ImageLoader imageLoader) {
        this.images = images;
        this.imageLoader = imageLoader;
    }
}
