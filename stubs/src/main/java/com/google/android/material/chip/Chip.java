// Stand-in for Material's Chip: a TextView with its icon on the left and a coloured background.
package com.google.android.material.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class Chip extends TextView {
    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChipIcon(Drawable icon) {
        // Sets the icon as a left compound drawable here; Material's Chip draws the icon itself.
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    public void setChipBackgroundColor(ColorStateList colors) {
        if (getBackground() == null) {
            setBackgroundColor(colors.getDefaultColor());
        } else {
            setBackgroundTintList(colors);
        }
    }
}
