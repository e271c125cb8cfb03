package dom;

/**
 * Text between tags, entities still encoded.
 */
public class TextNode {
    public final CharSequence content;

    public TextNode(CharSequence content) {
        this.content = content;
    }
}
