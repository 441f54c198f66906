// Stand-in for emoji2's EmojiSpan: the span that marks an emoji in an Editable.
package androidx.emoji2.text;

/**
 * Not a span type here; emoji2's EmojiSpan extends ReplacementSpan.
 */
public class EmojiSpan {
}
