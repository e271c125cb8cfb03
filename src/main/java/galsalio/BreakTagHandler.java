/*
 * Appends a fixed number of line breaks for a tag, ignoring its attributes and range. A count of
 * zero or less appends nothing.
 */
package galsalio;

import android.text.SpannableStringBuilder;

import dom.HtmlTag;

import spanning.TagHandler;

public final class BreakTagHandler extends TagHandler {
    public int count;

    public BreakTagHandler(int count) {
        this.count = count;
    }

    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        for (int i = 0; i < this.count; i++) {
            appendLineBreak(spannableStringBuilder);
        }
    }
}
