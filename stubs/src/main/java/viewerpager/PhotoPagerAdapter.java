// Stand-in for the image viewer library's ImagesPagerAdapter (a ViewPager PagerAdapter): the images and page binding.
package viewerpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.widget.ImageView;

import java.util.List;

import viewerbuilder.ViewerOptions;

public final class PhotoPagerAdapter {
    public List images;
    /** The pager's own observer: it rebinds the page shown. */
    public DataSetObserver dataSetObserver;
    public final DataSetObservable observable = new DataSetObservable();
    public final ViewerOptions.ImageLoader loader;

    public PhotoPagerAdapter(List images, ViewerOptions.ImageLoader loader) {
        this.images = images;
        this.loader = loader;
    }

    public int getCount() {
        return images.size();
    }

    public void bind(ImageView imageView, int position) {
        loader.bindPhoto(imageView, images.get(position));
    }
}
