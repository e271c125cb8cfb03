package spanning;

/**
 * Turns a parsed document into styled text; each tag handler is given the renderer it works for.
 */
public class SpanRenderer {
}
