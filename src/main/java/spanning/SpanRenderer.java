package spanning;

import android.graphics.Typeface;

/**
 * Turns a parsed document into styled text; each tag handler is given the renderer it works for.
 */
public class SpanRenderer {
    public Typeface defaultFont = Typeface.DEFAULT;
    public Typeface serifFont = Typeface.SERIF;
    public Typeface sansSerifFont = Typeface.SANS_SERIF;
}
