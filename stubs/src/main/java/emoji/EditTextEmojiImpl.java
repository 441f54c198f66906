// Stand-in for emoji2's EmojiEditTextHelper.HelperInternal19: the emoji impl of one EditText (enabled or not).
package emoji;

import android.widget.EditText;

import app.render.CompatHelper;

public final class EditTextEmojiImpl extends CompatHelper {
    public boolean enabled = true;

    /**
     * The EditText is ignored; emoji2 adds its emoji text watcher to it.
     */
    public EditTextEmojiImpl(EditText editText) {
    }

    @Override
    public void onVisibilityChanged(boolean enabled) {
        this.enabled = enabled;
    }
}
