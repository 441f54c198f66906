/*
 * Holds the single bubble view that VesselOverlay moves between vessels. The view is inflated once
 * and never rebuilt. onOpen rewrites its two texts, the overlay adds it to mapView with a
 * geographic anchor and sets isOpen, and close detaches it from its parent. A click starts the
 * vessel screen with the vessel's MMSI.
 */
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
    public View view;
    /** Whether the bubble is on the map. */
    public boolean isOpen;
    public MapView mapView;
    /** The vessel shown. */
    public Object relatedObject;
    /** Where the bubble stands, and its offsets in pixels. */
    public GeoPoint position;
    public int offsetX;
    public int offsetY;

    public ShipInfoWindow() {
        // MapFragment.instance and its mapView must exist when the window is built, and the
        // inflater uses the map's context.
        this.mapView = MapFragment.instance.mapView;
        // Inflated with a null parent, so the view is not attached until the overlay adds it to
        // the map.
        this.view = LayoutInflater.from(mapView.getContext()).inflate(R.layout.ship_bubble, null);
        this.view.setOnClickListener(this);
    }

    /** Takes the bubble off the map. */
    public final void close() {
        if (isOpen) {
            // The flag is cleared first and the branch runs only when open, so a second close does
            // nothing.
            isOpen = false;
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Fills the bubble for the vessel. */
    public final void onOpen(Vessel vessel) {
        ((TextView) view.findViewById(R.id.bubble_title)).setText(vessel.getDisplayName());
        ((TextView) view.findViewById(R.id.bubble_description)).setText(vessel.describe());
    }

    @Override
    public final void onClick(View clicked) {
        MainActivity activity = CompatHelper.getMainActivity();
        Intent intent = new Intent(activity, VesselActivity.class);
        // relatedObject must hold a Vessel by now. selectShip sets it before the view can be
        // added.
        intent.putExtra("VesselMMSI", ((Vessel) relatedObject).mmsi);
        activity.startActivity(intent);
    }
}
