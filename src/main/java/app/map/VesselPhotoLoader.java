/*
 * Background task that fetches one vessel photo with an HTTP GET. The URL is built from a base
 * string returned by VesselMessageHandler.decodeXor, followed by the vessel's MMSI and the photo
 * id. The decoded bitmap is handed to the activity on the UI thread through VesselPhotoRunnable
 * with code 4.
 */
package app.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import net.lanrarel.Vessel;
import net.lanrarel.VesselActivity;
import net.lanrarel.VesselMessageHandler;

public final class VesselPhotoLoader extends AsyncTask {
   public final Vessel vessel;
   public final String photoId;
   public final VesselActivity activity;

   public VesselPhotoLoader(Vessel vessel, String photoId, VesselActivity activity) {
      this.vessel = vessel;
      this.photoId = photoId;
      this.activity = activity;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      try {
         URLConnection urlConnection = new URL(VesselMessageHandler.decodeXor(new char[]{}) + this.vessel.mmsi + "/" + this.photoId + "/").openConnection();
         HttpURLConnection connection = (HttpURLConnection) urlConnection;
         connection.setRequestMethod("GET");
         connection.setRequestProperty("User-Agent", "SEAndroidApp");
         connection.connect();
         // Only a 200 response is decoded; any other status posts nothing. If decodeStream returns
         // null, that null is still posted.
         if (connection.getResponseCode() == 200) {
            Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream(), null, null);
            Activity activity = this.activity;
            activity.runOnUiThread(new VesselPhotoRunnable(activity, 4, bitmap));
         }
      } catch (Exception e) {
         // on failure no photo is posted
      }

      // The task result is always null; the bitmap reaches the screen only through runOnUiThread.
      return null;
   }
}
