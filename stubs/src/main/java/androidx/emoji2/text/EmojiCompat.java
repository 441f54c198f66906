// Stand-in for emoji2's EmojiCompat: its static lock.
package androidx.emoji2.text;

public final class EmojiCompat {
    public static final Object INSTANCE_LOCK = new Object();
}
