package galsalio;

import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import dom.HtmlTag;

import spanning.TagHandler;

public final class LinkTagHandler extends TagHandler {
    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        // A missing href is passed straight to URLSpan with no check.
        spannableStringBuilder.setSpan(new URLSpan(tag.getAttribute("href")), start, end, 33);
    }
}
