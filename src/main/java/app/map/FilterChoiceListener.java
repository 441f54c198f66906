/*
 * Records each checkbox toggle of the ship-type filter dialog in the shared selected array, which
 * the Apply handler later reads by the same row index.
 */
package app.map;

import android.content.DialogInterface;

public final class FilterChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
   public final boolean[] selected;

   public FilterChoiceListener(boolean[] selected) {
      this.selected = selected;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
      boolean[] selected = this.selected;
      selected[which] = isChecked;
   }
}
