package net.lanrarel;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.map.MapFragment;
import app.render.CompatHelper;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * The bubble shown over the selected ship: its name and a short status line. A click on it opens
 * the ship's details (VesselActivity).
 */
public final class ShipInfoWindow implements View.OnClickListener {
    /** The bubble view. */
    public View a;
    /** Whether the bubble is on the map. */
    public boolean b;
    public MapView c;
    /** The vessel shown. */
    public Object d;
    /** Where the bubble stands, and its offsets in pixels. */
    public GeoPoint e;
    public int f;
    public int g;

    public ShipInfoWindow() {
        this.c = MapFragment.instance.mapView;
        this.a = LayoutInflater.from(c.getContext()).inflate(R.layout.ship_bubble, null);
        this.a.setOnClickListener(this);
    }

    /** Takes the bubble off the map. */
    public final void a() {
        if (b) {
            b = false;
            ((ViewGroup) a.getParent()).removeView(a);
        }
    }

    /** Fills the bubble for the vessel. */
    public final void d(Vessel vessel) {
        ((TextView) a.findViewById(R.id.bubble_title)).setText(vessel.getDisplayName());
        ((TextView) a.findViewById(R.id.bubble_description)).setText(vessel.describe());
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = CompatHelper.getMainActivity();
        Intent intent = new Intent(activity, VesselActivity.class);
        intent.putExtra("VesselMMSI", ((Vessel) d).mmsi);
        activity.startActivity(intent);
    }
}
