/*
 * Shows a downloaded vessel photo on the vessel screen, on the UI thread. Only kind 4 with a
 * non-null bitmap does anything. In that case the activity must be a VesselActivity: its photo
 * view shows the bitmap and gets a click listener of kind 1.
 */
package app.map;

import android.app.Activity;
import android.graphics.Bitmap;

import net.lanrarel.VesselActivity;

public final class VesselPhotoRunnable implements Runnable {
    public final Activity activity;
    public final int kind;
    public final Bitmap bitmap;

    public VesselPhotoRunnable(Activity activity, int kind, Bitmap bitmap) {
        this.activity = activity;
        this.kind = kind;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // kind 4: the vessel's photo arrived; show it, and a tap on it opens the photo gallery
        if (kind == 4 && bitmap != null) {
            VesselActivity vesselActivity = (VesselActivity) activity;
            vesselActivity.photoView.setImageBitmap(bitmap);
            vesselActivity.photoView.setOnClickListener(new VesselClickListener(vesselActivity, 1));
        }
    }
}
