/*
 * Wraps an EditText with an EmojiHelper whose impl is an EditTextEmojiImpl. Key listeners, the
 * emoji-enabled styled attribute and input connections are routed through that impl, cast to
 * CompatHelper. The constructor must run first, since every method relies on helper.impl being
 * set.
 */
package app.compat.ui;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.appcompat.R;

import app.render.CompatHelper;
import emoji.EditTextEmojiImpl;
import emoji.EmojiHelper;

/**
 * Helper for applying EmojiCompat to an {@link EditText}.
 */
public final class EmojiEditTextHelper
{

    public final EditText		emojiTextView;
	public final EmojiHelper	emojiTextViewHelper;

    public EmojiEditTextHelper(final EditText editText) {

        this.emojiTextView = editText;

		EmojiHelper helper = new EmojiHelper();
		helper.maxEmojiCount = Integer.MAX_VALUE;
		helper.replaceStrategy = 0;

		if (editText == null)
			throw new NullPointerException("editText cannot be null");

		helper.impl = new EditTextEmojiImpl(editText);
		this.emojiTextViewHelper = helper;

    }

	public final KeyListener filterKeyListener(final KeyListener listener)
	{
		// NumberKeyListener instances are returned unchanged; every other listener, null included
		// since instanceof is false for null, is wrapped by the impl.
		if (!(listener instanceof NumberKeyListener))
			return ((CompatHelper)
                emojiTextViewHelper.impl).wrapKeyListener(listener);
		else
			return listener;
	}

    public final void loadEmojiAttributes(final AttributeSet attrs,
										  final int defStyleAttr)
    {
        // Defaults to true when the attribute is absent, and getBoolean's fallback is also true,
        // so only an explicit false disables emoji handling.
        final boolean emojiEnabled;
		//
        final TypedArray	attrsArray
		= emojiTextView.getContext().obtainStyledAttributes(attrs,
                                                                R.styleable.AppCompatTextView,
                                                                defStyleAttr, 0);

		try {
			//
        	if (attrsArray.hasValue(R.styleable.AppCompatTextView_emojiCompatEnabled))
				emojiEnabled  = attrsArray.getBoolean(R.styleable.AppCompatTextView_emojiCompatEnabled,
                                                      true);
			//
			else
				emojiEnabled = true;
		}
		finally {
			// Recycled in finally so the TypedArray goes back even if reading it throws;
			// emojiEnabled is passed to onVisibilityChanged only after this.
			attrsArray.recycle();
        }

		((CompatHelper) emojiTextViewHelper.impl)
        .onVisibilityChanged(emojiEnabled);
    }

	public final InputConnection wrapInputConnection(InputConnection inputConnection,
													 EditorInfo outAttrs)
	{
		// A null connection comes straight back as null without touching the impl; otherwise the
		// impl builds the wrapper from the connection and outAttrs.
		return inputConnection == null
			? null
			: ((CompatHelper)
				  emojiTextViewHelper.impl).createInputConnection(inputConnection, outAttrs);
	}

}
