/*
 * Ties one vessel's photo gallery to its screen. The constructor starts a FetchTask of kind 1 at
 * once, and that task fills photos. onPhotoSelected records the chosen position for the viewer and
 * shows a short note about that photo.
 */
package net.lanrarel;

import android.widget.Toast;

import com.stfalcon.imageviewer.StfalconImageViewer;

import java.util.ArrayList;

import app.map.FetchTask;
import app.map.FormatUtils;
import app.map.PhotoData;

/**
 * One photo-gallery session for a vessel: creating it starts the photo-list request, whose photos
 * are then shown in the image viewer.
 */
public final class ResultHolder {
    public final VesselActivity activity;
    public final int id;
    /**
     * A list of PhotoData. Its indices are the positions the viewer passes to onPhotoSelected.
     */
    public final ArrayList photos = new ArrayList();
    public int startPosition;
    public StfalconImageViewer imageViewer;

    public ResultHolder(VesselActivity activity, int id) {
        this.activity = activity;
        this.id = id;
        // The request starts inside the constructor, so activity and id are assigned before
        // execute.
        new FetchTask(1, this).execute(new Void[0]);
    }

    // shows who took the chosen photo, when, and its description
    public static void onPhotoSelected(ResultHolder holder, int position) {
        holder.startPosition = position;
        // position must be a valid index into photos, or get throws.
        PhotoData photo = (PhotoData) holder.photos.get(position);
        // The note has two lines: the uploader and date first, then the description.
        Toast.makeText(holder.activity, photo.username + ", " + FormatUtils.formatDate(photo.date, "d MMM ''yy")
                + "\n" + photo.description, Toast.LENGTH_SHORT).show();
    }
}
