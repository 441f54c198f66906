/*
 * Shows the detail screen for one vessel. onCreate inflates the layout and installs its toolbar as
 * the support action bar by working directly on the AppCompat delegate. It also caches every
 * detail view in a field and wires the floating button. onStart looks the vessel up by the MMSI in
 * the intent, in the static Vessel.vessels map, starts the photo load and writes each attribute
 * into the cached views, so onCreate must run first. openPhotoGallery reads the vessel that
 * onStart stored and is gated on the saved product key.
 */
package net.lanrarel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.app.ToolbarActionBar;
import androidx.appcompat.app.WindowDecorActionBar;

import app.render.CompatHelper;

import app.map.FormatUtils;
import app.map.NamedItem;
import app.map.VesselClickListener;
import app.map.VesselPhotoLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import com.google.android.material.snackbar.Snackbar;

import prefs.PrefManager;


public final class VesselActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Vessel shown on this screen. onStart sets it from the MMSI lookup, null when the lookup
     * misses, and openPhotoGallery reads it again.
     */
    public Vessel vessel;

    public ImageView photoView;
    public Chip countryChip;
    public Chip shipTypeChip;
    public Chip shipSizeChip;
    public Chip forOrderChip;
    public TextView mmsiView;
    public TextView imoView;
    public TextView callSignView;
    public TextView draftView;
    public TextView destinationView;
    public ImageView destinationFlagView;
    public TextView etaView;
    public TextView prevDestinationView;
    public TextView prevPortView;
    public TextView prevPortLeftView;
    public TextView navStatusView;
    public TextView specialCargoView;
    public TextView speedView;
    public TextView speedAvgView;
    public TextView courseView;
    public TextView headingView;
    public TextView latView;
    public TextView lonView;
    public TextView lastUpdateView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vessel);

        // set up the toolbar as the action bar
        Toolbar toolbar = findViewById(R.id.vesseldetail_toolbar);
        // Installs the toolbar as the action bar, but only when the delegate's host is an
        // Activity. A bar already supplied by the window decor (WindowDecorActionBar) is refused. Any old
        // bar is released with onDestroy() before being replaced, and invalidateOptionsMenu() runs only
        // after the new bar is in place.
        AppCompatDelegateImpl delegate = (AppCompatDelegateImpl) getDelegate();
        // When the delegate's host is not an Activity the whole installation is skipped, and the
        // delegate keeps whatever bar it had.
        if (delegate.host instanceof Activity) {
            // The sub-decor is ensured first, so delegate.actionBar is read only after the
            // window's decor is set up.
            delegate.ensureSubDecor();
            ActionBar oldActionBar = delegate.actionBar;
            if (oldActionBar instanceof WindowDecorActionBar) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.menuInflater = null;
            if (oldActionBar != null) {
                oldActionBar.onDestroy();
            }
            delegate.actionBar = null;
            if (toolbar != null) {
                Object host = delegate.host;
                // The title comes from the Activity when the host is one, otherwise from
                // delegate.title.
                ToolbarActionBar toolbarActionBar = new ToolbarActionBar(toolbar, host instanceof Activity ? ((Activity) host).getTitle() : delegate.title,
                        delegate.windowCallback);
                delegate.actionBar = toolbarActionBar;
                // delegate.windowCallback.actionBarCallback must follow the current bar: the new bar's
                // menuCallback here, null when there is no toolbar.
                delegate.windowCallback.actionBarCallback = toolbarActionBar.menuCallback;
                // Lets the toolbar take part in the platform's back-invoked callback dispatch.
                toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                delegate.windowCallback.actionBarCallback = null;
            }
            delegate.invalidateOptionsMenu();
        }

        // add back arrow to toolbar
        ActionBar actionBar = getSupportActionBar();
        // Needs the bar installed above; the up arrow it shows is handled by onSupportNavigateUp.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // get references to views
        photoView = findViewById(R.id.vesseldetail_photo);
        countryChip = findViewById(R.id.vesseldetail_chipCountry);
        shipTypeChip = findViewById(R.id.vesseldetail_chipShipType);
        shipSizeChip = findViewById(R.id.vesseldetail_chipShipSize);
        forOrderChip = findViewById(R.id.vesseldetail_chipForOrder);
        mmsiView = findViewById(R.id.vesseldetail_mmsi);
        imoView = findViewById(R.id.vesseldetail_imo);
        callSignView = findViewById(R.id.vesseldetail_callSign);
        draftView = findViewById(R.id.vesseldetail_draft);
        destinationView = findViewById(R.id.vesseldetail_destination);
        destinationFlagView = findViewById(R.id.vesseldetail_destinationFlag);
        etaView = findViewById(R.id.vesseldetail_eta);
        prevDestinationView = findViewById(R.id.vesseldetail_prevDestination);
        prevPortView = findViewById(R.id.vesseldetail_prevPort);
        prevPortLeftView = findViewById(R.id.vesseldetail_prevPortLeft);
        navStatusView = findViewById(R.id.vesseldetail_navStatus);
        specialCargoView = findViewById(R.id.vesseldetail_specialCargo);
        speedView = findViewById(R.id.vesseldetail_speed);
        speedAvgView = findViewById(R.id.vesseldetail_speedAvg);
        courseView = findViewById(R.id.vesseldetail_course);
        headingView = findViewById(R.id.vesseldetail_heading);
        latView = findViewById(R.id.vesseldetail_lat);
        lonView = findViewById(R.id.vesseldetail_lon);
        lastUpdateView = findViewById(R.id.vesseldetail_lastUpdate);

        // set on click listener for FAB
        FloatingActionButton fab = findViewById(R.id.vesseldetail_moreFAB);
        fab.setOnClickListener(new VesselClickListener(this, 0));
    }

    @Override
    public final void onStart() {
        try {

            super.onStart();

            // get preferences object
            SharedPreferences prefs = getSharedPreferences(PrefManager.defaultPrefsName(this), 0);

            // check if a vessel was passed to this activity
            if (!getIntent().hasExtra("VesselMMSI")) {
                return;
            }

            // get vessel object using mmsi from intent
            int mmsi = getIntent().getIntExtra("VesselMMSI", 0);
            // The int MMSI is boxed as the map key. A miss gives null, and the method returns with
            // vessel now null and the views unfilled.
            vessel = (Vessel) Vessel.vessels.get(mmsi);
            if (vessel == null) {
                return;
            }

            // set title
            setTitle(vessel.name);

            // load photo in background
            if (vessel != null) {
                SharedPreferences prefs1 = getSharedPreferences(PrefManager.defaultPrefsName(this), 0);
                String productKey = prefs1.getString("pref_key_productKey","DEMO");
                // The saved product key goes to the loader with the vessel and this activity, or
                // "DEMO" when no key is stored.
                new VesselPhotoLoader(vessel, productKey, this).execute();
            }

            // set country name
            if (vessel.country > 0) {
                // The chip icon is the R.drawable field named "country" plus the code, read by
                // reflection. A missing field throws outside the inner try and reaches the outer
                // rethrow.
                countryChip.setChipIcon(getResources().getDrawable(R.drawable.class.getField("country" + vessel.country).getInt(null), null));
                String countryName;
                try {
                    CharSequence[] countryNames = getResources().getTextArray(R.array.country_names);
                    // Codes index the country_names array from 1, so code 1 reads entry 0. A code
                    // above the array length, such as 300 with 250 entries, shows "Other".
                    countryName = vessel.country >= 1 && vessel.country <= countryNames.length
                            ? countryNames[vessel.country - 1].toString() : "Other";
                } catch (Exception e) {
                    // If the array cannot be read, the raw code is shown, for example "ID: 42".
                    countryName = "ID: " + vessel.country;
                }
                countryChip.setText(countryName);
            } else {
                countryChip.setVisibility(View.GONE);
            }

            // set ship type
            if (vessel.boatType == 3 || vessel.boatType == 15 || vessel.boatType == 21 || vessel.boatType == 9 || vessel.boatType == 10 || vessel.boatType == 11) {
                int bgColor;
                switch (vessel.boatType) {
                    case 9:  bgColor = 0xFF60FF60; break;  // green
                    case 10: bgColor = 0xFF5959FF; break;  // blue
                    case 11: bgColor = 0xFFF3F300; break;  // yellow
                    case 3:  bgColor = 0xFFFF2626; break;  // red
                    case 15: bgColor = 0xFF906E57; break;  // brown
                    case 21: bgColor = 0xFFFF8C00; break;  // orange
                    default: bgColor = 0xFFE9E9E9; break;  // light grey
                }
                shipTypeChip.setChipBackgroundColor(ColorStateList.valueOf(bgColor));
                // set text color: white for dark backgrounds, black for light backgrounds
                int textColor = (vessel.boatType == 10 || vessel.boatType == 3 || vessel.boatType == 15) ? 0xFFFFFFFF : 0xFF000000;
                shipTypeChip.setTextColor(textColor);
            }
            shipTypeChip.setText(Vessel.boatTypeText(vessel.boatType));

            // display "for order" chip only for vessels for order
            forOrderChip.setVisibility(vessel.forOrder ? View.VISIBLE : View.GONE);

            // set vessel size
            if (vessel.width > 0 && vessel.length > 0) {
                // For example, length 180 and width 30 give "180x30m". A zero or negative
                // dimension hides the chip.
                shipSizeChip.setText(vessel.length + "x" + vessel.width + "m");
            } else {
                shipSizeChip.setVisibility(View.GONE);
            }

            // format strings and set texts
            mmsiView.setText("" + vessel.mmsi);
            // The conditional yields the number or "-", and the concatenation turns either one
            // into text.
            imoView.setText("" + (vessel.imo > 0 ? vessel.imo : "-"));
            callSignView.setText((vessel.callSign != null && vessel.callSign.length() > 0) ? vessel.callSign : "-");
            DecimalFormat f = new DecimalFormat();
            // Allows at most one fractional digit, so a draught of 12.34 shows as "12.3 m". The
            // default locale's grouping also applies, so 1234.5 can show as "1,234.5". The same
            // formatter is reused for speed, course and heading.
            f.setMaximumFractionDigits(1);
            draftView.setText((vessel.draught > 0) ? ("" + f.format(vessel.draught) + " m") : "-");
            destinationView.setText((vessel.destination != null && vessel.destination.length() > 0) ? vessel.destination : "-");
            if (vessel.eta != null) {
                // Day without padding, abbreviated month name in the default locale, and 24-hour
                // time.
                SimpleDateFormat format = new SimpleDateFormat("d MMM, H:mm");
                etaView.setText(format.format(vessel.eta.getTime()));
            } else {
                etaView.setText("-");
            }
            // A positive destination country picks its flag the same reflective way as the country
            // chip; otherwise the flag view is hidden.
            if (vessel.destinationCountry > 0) {
                destinationFlagView.setImageResource(R.drawable.class.getField("country" + vessel.destinationCountry).getInt(null));
            } else {
                destinationFlagView.setVisibility(View.GONE);
            }
            prevDestinationView.setText((vessel.previousDestination != null && vessel.previousDestination.length() > 0) ? vessel.previousDestination : "-");
            String prevPortName = "-";
            if (vessel.previousPort > 0) {
                // The name comes from the main activity's portsMap, keyed by port id. An id of
                // zero or less, or one with no entry, leaves "-".
                NamedItem prevPortItem = (NamedItem) CompatHelper.getMainActivity().portsMap.get(vessel.previousPort);
                if (prevPortItem != null) {
                    prevPortName = prevPortItem.name;
                }
            }
            prevPortView.setText(prevPortName);
            prevPortLeftView.setText((vessel.previousPortDeparture != null) ? FormatUtils.formatDateTime(vessel.previousPortDeparture) : "-");
            navStatusView.setText(Vessel.navStatusText(vessel.navStatus));
            // Codes 1 to 4 map to hazard classes A to D; any other code reads "None".
            switch (vessel.specialCargo) {
                default:
                    specialCargoView.setText("None");
                    break;
                case 1:
                    specialCargoView.setText("IMO Hazard A");
                    break;
                case 2:
                    specialCargoView.setText("IMO Hazard B");
                    break;
                case 3:
                    specialCargoView.setText("IMO Hazard C");
                    break;
                case 4:
                    specialCargoView.setText("IMO Hazard D");
                    break;
            }
            speedView.setText("" + f.format(vessel.speed) + " kn");
            // Only a negative maxSpeed shows "-", so zero prints as "0 kn".
            speedAvgView.setText((vessel.maxSpeed >= 0) ? ("" + f.format(vessel.maxSpeed) + " kn") : "-");
            courseView.setText("" + f.format(vessel.course) + "\u00B0");
            // A heading of exactly 0 also shows "-", while the course is always printed.
            headingView.setText((vessel.heading > 0) ? ("" + f.format(vessel.heading) + "\u00B0") : "-");
            // The ddFormat preference picks the style for both axes. false is passed with the
            // latitude and true with the longitude.
            latView.setText(FormatUtils.formatCoordinate(vessel.position.latitude, false, prefs.getBoolean("pref_key_ddFormat",false)));
            lonView.setText(FormatUtils.formatCoordinate(vessel.position.longitude, true, prefs.getBoolean("pref_key_ddFormat",false)));
            lastUpdateView.setText((vessel.lastReceived != null) ? FormatUtils.formatDateTime(vessel.lastReceived) : "-");
        } catch (Throwable t) {
            // The reflection lookups above throw checked exceptions, which leave here unchanged
            // through rethrow.
            throw rethrow(t);
        }
    }

    // navigate up: behave like the back button
    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation reuses back handling; returning true marks the event as handled.
        onBackPressed();
        return true;
    }

    /**
     * Needs vessel to have been set by onStart, since its mmsi is read when the key allows the
     * gallery.
     */
    public final void openPhotoGallery() {
        // open photo gallery only if not in Demo Mode
        Context context = CompatHelper.getMainActivity();
        SharedPreferences prefs = context.getSharedPreferences(PrefManager.defaultPrefsName(context), 0);
        String productKey = prefs.getString("pref_key_productKey", "DEMO");
        // Any stored key other than "DEMO", in any letter case, opens the gallery. A missing key
        // falls back to "DEMO" and gets the snackbar.
        if (productKey != null && !productKey.equalsIgnoreCase("DEMO")) {
            // The instance built from this activity and the mmsi is not kept here.
            new ResultHolder(this, vessel.mmsi);
        } else {
            // display snackbar (not available in Demo Mode)
            View parent = findViewById(R.id.vesseldetail_rootLayout);
            // Duration -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(parent, "Photo gallery not available in Demo Mode.", -1).show();
        }
    }

    // rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked rethrow as in the port adapter: the erased cast lets checked exceptions
        // leave onStart without a throws clause.
        throw (T) thrown;
    }
}
