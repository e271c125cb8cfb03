package spanning;

import android.text.SpannableStringBuilder;

import dom.HtmlTag;

import net.nightwhistler.htmlspanner.spans.FontFamilySpan;

/**
 * Styles the text of one tag: handleTag gets the range [start, end) its content took in the
 * builder.
 */
public abstract class TagHandler {
    public SpanRenderer renderer;

    public void setRenderer(SpanRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * The innermost font span over the range, or null.
     */
    public static FontFamilySpan findFontSpan(SpannableStringBuilder spannableStringBuilder, int start, int end) {
        FontFamilySpan[] spans = spannableStringBuilder.getSpans(start, end, FontFamilySpan.class);
        return spans.length > 0 ? spans[spans.length - 1] : null;
    }

    public abstract void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end);

    /**
     * Called before the tag's content is added; block tags override it.
     */
    public void appendNewlineIfNeeded(SpannableStringBuilder spannableStringBuilder) {
    }

    /**
     * Adds a line break, but never a third one in a row.
     */
    public void appendLineBreak(SpannableStringBuilder spannableStringBuilder) {
        int length = spannableStringBuilder.length();
        if (length >= 2 && spannableStringBuilder.charAt(length - 1) == '\n' && spannableStringBuilder.charAt(length - 2) == '\n') {
            return;
        }
        spannableStringBuilder.append("\n");
    }
}
