// Stand-in for emoji2's EmojiCompat: its static lock (i).
package androidx.emoji2.text;

public final class m_2 {
    public static final Object i = new Object();
}
