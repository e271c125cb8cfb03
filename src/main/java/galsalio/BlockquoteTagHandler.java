/*
 * Indents quoted blocks and separates them from the following text with two line breaks.
 */
package galsalio;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import dom.HtmlTag;

import spanning.TagHandler;

public final class BlockquoteTagHandler extends TagHandler {
    @Override
    public final void appendNewlineIfNeeded(SpannableStringBuilder spannableStringBuilder) {
        // Adds a break only when text exists and does not already end in a newline (char 10), so
        // an empty builder stays empty.
        if (spannableStringBuilder.length() > 0 && spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) != 10) {
            appendLineBreak(spannableStringBuilder);
        }
    }

    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        // Standard(30) indents every line in the range by 30 pixels, the first line included.
        spannableStringBuilder.setSpan(new LeadingMarginSpan.Standard(30), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        appendLineBreak(spannableStringBuilder);
        appendLineBreak(spannableStringBuilder);
    }
}
