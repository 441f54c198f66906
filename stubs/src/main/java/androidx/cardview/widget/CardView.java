// Stand-in for AndroidX CardView: the card's content padding (c), its shadow bounds (d) and the padding setter (a).
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public final Rect c = new Rect();
    public final Rect d = new Rect();

    public CardView(Context context) {
        super(context);
    }

    // Applies the padding to the view itself.
    public static void a(CardView card, int left, int top, int right, int bottom) {
        card.setPadding(left, top, right, bottom);
    }
}
