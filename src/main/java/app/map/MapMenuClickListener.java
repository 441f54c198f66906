/*
 * Handles the three buttons of the map options sheet, picked by action code, and each branch first
 * dismisses the sheet. Code 0 opens a single-choice provider dialog answered by
 * MapFilterDialogListener. Code 1 builds the ship-type filter dialog, whose FilterChoiceListener
 * and FilterApplyListener share one selected array. Any other code asks for fine location
 * permission if it is missing, then attaches a GPS overlay to the map and runs GpsRunnable on the
 * first fix.
 */
package app.map;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import androidx.core.graphics.drawable.DrawableKt;

import alert.DialogParams;
import app.render.CompatHelper;
import dialog.AlertBuilder;
import mylocation.GpsOverlay;
import mylocation.LocationSource;
import net.lanrarel.MainActivity;
import net.lanrarel.R;
import net.lanrarel.Vessel;

import org.osmdroid.views.MapView;

public final class MapMenuClickListener implements View.OnClickListener {
   public final int action;
   public final MapOptionsFragment mapFragment;

   public MapMenuClickListener(MapOptionsFragment mapFragment, int action) {
      this.action = action;
      this.mapFragment = mapFragment;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      MapOptionsFragment fragment = this.mapFragment;
      switch (action) {
         case 0: {
            fragment.dismiss();
            // The current mapType ordinal is passed as the checked row, so these labels must line
            // up with MapType ordinals, the same way MapFilterDialogListener reads them back.
            String[] types = new String[]{"OpenStreetMap", "Maritime", "Google Maps", "Google Maps - Night Map"};
            Context context = fragment.requireContext();
            AlertBuilder builder = new AlertBuilder(context, 0);
            builder.setTitle("Map Provider");
            builder.setSingleChoiceItems((CharSequence[]) types, fragment.mapFragment.mapType.ordinal(), new MapFilterDialogListener(fragment, 1));
            builder.create().show();
            return;
         }
         case 1: {
            fragment.dismiss();
            // Holds (type code, label) pairs that become the dialog rows. Their order here is the
            // index order used by the selected array and by FilterApplyListener.
            ArrayList statuses = new ArrayList<>();

            String title;
            // Codes 0 to 11 and 13 to 21 are gathered here, leaving 12 out so it can be appended
            // after sorting.
            for (int value = 0; value < 12; value++) {
               title = Vessel.boatTypeText(value);
               statuses.add(new Pair(value, title));
            }

            for (int value = 13; value < 22; value++) {
               title = Vessel.boatTypeText(value);
               statuses.add(new Pair(value, title));
            }

            // Rows are sorted alphabetically by label; the size check skips sorting a list with
            // fewer than two entries.
            if (statuses.size() > 1) {
               CollectionsKt.sortWith(statuses, (left, right) -> ((String) ((Pair) left).getSecond()).compareTo((String) ((Pair) right).getSecond()));
            }

            // type 12 is always listed last
            title = Vessel.boatTypeText(12);
            statuses.add(new Pair(12, title));
            // One flag per dialog row, sized 22 to cover the 21 sorted rows plus the trailing type
            // 12.
            boolean[] selected = new boolean[22];
            MapFragment map = fragment.mapFragment;
            // For each saved filter code, finds the row that holds that code and checks it.
            // Example: if code 12 is saved, the scan reaches the last row, index 21, and sets
            // selected[21].
            for (Integer type : (ArrayList<Integer>) map.filterShipTypes) {
               Iterator iterator = statuses.iterator();
               int idx = 0;
               while (true) {
                  if (iterator.hasNext()) {
                     int value = ((Number) ((Pair) iterator.next()).getFirst()).intValue();
                     if (type == null || value != type.intValue()) {
                        idx++;
                        continue;
                     }
                  } else {
                     idx = -1;
                  }
                  selected[idx] = true;
                  break;
               }
            }

            Context context = fragment.requireContext();
            AlertBuilder builder = new AlertBuilder(context, R.style.MapFilterDialog);
            builder.setTitle("Filter Ship Types");
            // Labels are copied out in row order so each one lines up with its flag in selected.
            ArrayList titles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(statuses, 10));
            for (Pair status : (ArrayList<Pair>) statuses) {
               titles.add((String) status.getSecond());
            }

            // The same selected array is given to the dialog as its initial checks and to the
            // listener that updates it, so Apply sees the latest toggles.
            builder.setMultiChoiceItems((CharSequence[]) titles.toArray(new String[0]), selected, new FilterChoiceListener(selected));
            DialogClickListener cancelListener = new DialogClickListener(1);
            DialogParams params = builder.params;
            params.negativeButtonText = "Cancel";
            params.negativeButtonListener = cancelListener;
            builder.setPositiveButton("Apply", new FilterApplyListener(fragment, selected, statuses));
            // Clear is offered only while a filter is active.
            if (map.filterShipTypes.size() > 0) {
               builder.setNeutralButton("Clear", new MapFilterDialogListener(fragment, 0));
            }

            builder.create().show();
            return;
         }
         default: {
            fragment.dismiss();
            MainActivity activity = CompatHelper.getMainActivity();
            // With fine location as the only permission, the check below skips the notification
            // branch and uses checkPermission.
            String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};
            ArrayList missing = new ArrayList<>();
            String permission = permissions[0];
            if (permission == null) {
               throw new NullPointerException("permission must be non-null");
            }

            int sdk = Build.VERSION.SDK_INT;
            // The labelled block lets a granted notification state leave early without adding the
            // permission to missing.
            check: {
               // Before API 33, POST_NOTIFICATIONS is not a runtime grant, so its state is read
               // from the notification settings instead.
               if (sdk < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                  NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                  // From API 24 the enabled state is available directly from NotificationManager.
                  if (sdk >= 24) {
                     if (!notificationManager.areNotificationsEnabled()) {
                        missing.add(permission);
                     }
                  } else {
                     // older releases expose the notification op only through reflection
                     AppOpsManager appOps = (AppOpsManager) activity.getSystemService("appops");
                     ApplicationInfo applicationInfo = activity.getApplicationInfo();
                     String packageName = activity.getApplicationContext().getPackageName();
                     int uid = applicationInfo.uid;
                     try {
                        Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                        Class[] parameterTypes = new Class[3];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        parameterTypes[2] = String.class;
                        // A checkOpNoThrow result of 0, AppOpsManager.MODE_ALLOWED, means granted.
                        // The field is static, so the object passed to get is ignored.
                        if (((Integer) appOpsClass.getMethod("checkOpNoThrow", parameterTypes)
                              .invoke(appOps,
                              Integer.valueOf(((Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                              .get(Integer.class)).intValue()), Integer.valueOf(uid), packageName))
                              .intValue() == 0) {
                           break check;
                        }
                     } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                        // If any reflective step fails, the permission is treated as granted and
                        // is not added.
                        break check;
                     }
                     missing.add(permission);
                  }
               } else if (activity.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                     != 0) {
                  // Reached for any checkPermission result other than PERMISSION_GRANTED (0).
                  missing.add(permission);
               }
            }

            // Empty names are rejected, and before API 33 POST_NOTIFICATIONS entries are dropped;
            // if every entry is dropped, nothing is requested.
            request: {
               if (missing.size() > 0) {
                  String[] requested = (String[]) missing.toArray(new String[0]);
                  HashSet skipped = new HashSet<>();
                  for (int i = 0; i < requested.length; i++) {
                     if (TextUtils.isEmpty(requested[i])) {
                        String message = "Permission request for permissions " + Arrays.toString(requested)
                              + " must not contain null or empty values";
                        throw new IllegalArgumentException(message);
                     }
                     if (Build.VERSION.SDK_INT < 33
                           && TextUtils.equals(requested[i], "android.permission.POST_NOTIFICATIONS")) {
                        skipped.add(i);
                     }
                  }

                  int skippedCount = skipped.size();
                  String[] filtered;
                  if (skippedCount > 0) {
                     // Example: three requested names with one skipped give a filtered array of
                     // two.
                     filtered = new String[requested.length - skippedCount];
                  } else {
                     filtered = requested;
                  }

                  if (skippedCount > 0) {
                     if (skippedCount == requested.length) {
                        break request;
                     }
                     int next = 0;
                     for (int i = 0; i < requested.length; i++) {
                        if (!skipped.contains(i)) {
                           filtered[next] = requested[i];
                           next++;
                        }
                     }
                  }

                  // API 23 and later ask the system with request code 11 and pass the unfiltered
                  // array. Older releases post the filtered list to PermissionResultRunnable on
                  // the main thread instead.
                  if (Build.VERSION.SDK_INT >= 23) {
                     activity.requestPermissions(requested, 11);
                  } else {
                     Looper mainLooper = Looper.getMainLooper();
                     new Handler(mainLooper).post(new permissions.PermissionResultRunnable(activity, filtered));
                  }
               }
            }

            // Converts 48 dp to whole pixels. Example: at density 1.33, 63.84 plus 0.5 truncates
            // to 64.
            int dp48 = (int) (fragment.getResources().getDisplayMetrics().density * 48.0F + 0.5F);
            Context context = fragment.getContext();
            LocationSource gpsProvider = new LocationSource(context);
            MapView mapView = fragment.mapFragment.mapView;
            GpsOverlay overlay = new GpsOverlay(gpsProvider, mapView);
            Drawable personDrawable = fragment.getResources().getDrawable(R.drawable.ic_marker_person);
            Bitmap bitmapPerson = DrawableKt.toBitmap(personDrawable, dp48, dp48);
            Drawable arrowDrawable = fragment.getResources().getDrawable(R.drawable.ic_directionarrow);
            Bitmap bitmapArrow = DrawableKt.toBitmap(arrowDrawable, dp48, dp48);
            overlay.personBitmap = bitmapPerson;
            overlay.directionArrowBitmap = bitmapArrow;
            // The arrow's centre point is half its width and height, for example 32 by 32 for a
            // 64-pixel bitmap.
            overlay.directionArrowCenterX = bitmapArrow.getWidth() * 0.5F;
            overlay.directionArrowCenterY = overlay.directionArrowBitmap.getHeight() * 0.5F;
            float size = dp48;
            // The person marker's hotspot is its bottom centre, so the icon's lower edge marks the
            // position.
            overlay.personHotspot.set(size / 2.0F, size);
            overlay.drawAccuracyEnabled = true;
            overlay.enableMyLocation();
            CompatHelper.getMainActivity().setLocationEnabled(true);
            GpsRunnable onFirstFix = new GpsRunnable(fragment, overlay, 0);
            // Without a provider or a fix, the callback is queued for the first fix. If a fix
            // already exists, it runs at once on a named background thread.
            if (overlay.provider == null || overlay.lastFix == null) {
               overlay.runOnFirstFix.addLast(onFirstFix);
            } else {
               Thread thread = new Thread(onFirstFix);
               thread.setName(GpsOverlay.class.getName().concat("#runOnFirstFix"));
               thread.start();
            }
            return;
         }
      }
   }
}
