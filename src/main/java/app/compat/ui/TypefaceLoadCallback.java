/*
 * Receives an asynchronously loaded typeface and, on API 28 and later, adjusts it to the requested
 * weight and italic flag. It then hands the result to the owning TextStyleHelper. The TextView is
 * held weakly, so a view collected in the meantime is skipped while the owner's typeface is still
 * updated.
 */
package app.compat.ui;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import fonts.FontLoadCallback;
import viewsupport.ViewSupport;

public final class TypefaceLoadCallback extends FontLoadCallback {

	public final TextStyleHelper	owner;

	public final int	fontWeight;
	public final int	fontStyle;
	// WeakReference<TextView>.
	public final WeakReference	viewRef;

	public TypefaceLoadCallback(TextStyleHelper owner,
						 int fontWeight,
						 int fontStyle,
						 WeakReference textViewWeakRef) {

		this.owner	   =	owner;

		this.fontWeight = fontWeight;
		this.fontStyle  = fontStyle;
		// WeakReference<TextView>
		this.viewRef	   =	textViewWeakRef;

	}

	/**
	 * Failures are ignored, leaving the owner's typeface and pending flag as they were.
	 */
	@Override
	public final void onFontRetrievalFailed(int reason) {}

	@Override
	public final void onTypefaceRetrieved(Typeface typeface) {

		final Typeface finalTypeface;
		//
		if (Build.VERSION.SDK_INT >= 28) {
			//
			if (fontWeight != -1)
				// Apply the requested weight, italic when bit 2 of the style is set.
				finalTypeface = TypefaceCompat28.create(typeface,
                                                 fontWeight,
                                                 (this.fontStyle & 2) != 0);
			else
				finalTypeface = typeface;
		}
		else
			finalTypeface = typeface;

		// Only apply while the owner still waits for this font.
		//
		if (owner.asyncFontPending) {

			owner.typeface = finalTypeface;

			final TextView	textView
			= (TextView) viewRef.get();

			if (textView != null) {

				final int	   style	   		 =  owner.style;

				// An attached view gets the typeface through a posted SetTypefaceTask carrying the
				// style read now; a detached view is updated directly on the calling thread.
				if (ViewSupport.isAttachedToWindow(textView))
					textView.post(new SetTypefaceTask(textView, finalTypeface, style));
				else textView.setTypeface(finalTypeface, style);

			}
		}

	}

}
