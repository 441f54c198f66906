/*
 * Loads photos into the viewer's pages and relays page changes to the ResultHolder, starting a
 * background fetch for any photo not yet requested.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kotlin.jvm.internal.Intrinsics;
import viewerbuilder.ViewerOptions;

public final class PhotoBinder implements ViewerOptions.ImageLoader, ViewerOptions.OnImageChangeListener {
    public final net.lanrarel.ResultHolder viewer;

    public PhotoBinder(net.lanrarel.ResultHolder viewer) {
        this.viewer = viewer;
    }

    public final void bindPhoto(android.widget.ImageView imageView, Object obj) {
        Bitmap temp;
        PhotoData photo = (PhotoData) obj;
        net.lanrarel.ResultHolder vgetviewer = this.viewer;
        vgetviewer.getClass();
        int state = photo.state;

        temp = null;

        // Only state 2 has bytes to decode; any other state sets a null bitmap, which clears what
        // the ImageView showed before.
        if (state == 2) {
            byte[] bitmapData = photo.image;
            Intrinsics.checkNotNull(bitmapData);
            temp = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
        }

        imageView.setImageBitmap(temp);


        // Setting state 1 before starting the fetch keeps a second bind of the same photo from
        // starting another WebFetchTask; the task gets mode 1 and the holder.
        if (photo.state == 0) {
            photo.state = 1;
            new WebFetchTask(photo, 1, vgetviewer).execute(new Void[0]);
        }
    }

    // the viewer moved to another photo: show that photo's info
    @Override
    public final void onImageChange(int position) {
        net.lanrarel.ResultHolder.onPhotoSelected(this.viewer, position);
    }
}
