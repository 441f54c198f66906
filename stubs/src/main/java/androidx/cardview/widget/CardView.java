// Stand-in for AndroidX CardView: the card's content padding, its shadow bounds and the padding setter.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public final Rect contentPadding = new Rect();
    public final Rect shadowBounds = new Rect();

    public CardView(Context context) {
        super(context);
    }

    // Applies the padding to the view itself.
    public static void setViewPadding(CardView card, int left, int top, int right, int bottom) {
        // FrameLayout's setPadding applies here; AndroidX CardView overrides setPadding to do
        // nothing.
        card.setPadding(left, top, right, bottom);
    }
}
