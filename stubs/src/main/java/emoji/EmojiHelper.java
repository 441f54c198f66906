// Stand-in for emoji2's EmojiEditTextHelper: its settings and the impl that does the work.
package emoji;

public final class EmojiHelper {
    public int maxEmojiCount;
    public int replaceStrategy;
    public Object impl;
}
