/*
 * Scales the tag's text by a fixed factor, given at construction, through a RelativeSizeSpan,
 * whatever attributes the tag has.
 */
package galsalio;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import dom.HtmlTag;

import spanning.TagHandler;

public final class SizeTagHandler extends TagHandler {
    /**
     * A factor of 0.8 draws the text at 80 percent of its surrounding size.
     */
    public float size;

    public SizeTagHandler(float size) {
        this.size = size;
    }

    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        spannableStringBuilder.setSpan(new RelativeSizeSpan(this.size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
