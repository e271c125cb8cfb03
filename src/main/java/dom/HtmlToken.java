package dom;

/**
 * A named node of a parsed HTML document.
 */
public class HtmlToken {
    public final String name;

    public HtmlToken(String name) {
        this.name = name;
    }
}
