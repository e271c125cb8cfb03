/*
 * Turns an anchor into a link by setting a URLSpan that holds the raw href over the tag's range.
 * The href is used exactly as written.
 */
package galsalio;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import dom.HtmlTag;

import spanning.TagHandler;

public final class LinkTagHandler extends TagHandler {
    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        // An anchor without an href gets no URLSpan.
        String href = tag.getAttribute("href");
        if (href != null) {
            spannableStringBuilder.setSpan(new URLSpan(href), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
