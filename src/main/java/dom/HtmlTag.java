package dom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An element: its attributes, its parent element and its children (tags and text nodes in
 * document order).
 */
public class HtmlTag extends HtmlToken {
    public HtmlTag parent;
    public final List<Object> children = new ArrayList<>();
    private final Map<String, String> attributes;

    public HtmlTag(String name, Map<String, String> attributes) {
        super(name);
        this.attributes = attributes;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }
}
