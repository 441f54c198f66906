package com.google.android.material.datepicker;

import android.view.View;

import app.map.MapFragment;
import app.map.MapOptionsFragment;

/** Click listener shared by several buttons; kind 4 opens the map options sheet for the map. */
public final class p_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public p_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4: {
                MapFragment mapFragment = (MapFragment) target;
                new MapOptionsFragment(mapFragment).S(mapFragment.k(), "MapOptionsFragment");
                return;
            }
        }
    }
}
