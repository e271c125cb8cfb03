/*
 * Sets a monospace TypefaceSpan over the tag's range. Unlike the code handler, it reads no
 * attributes and appends no text or breaks.
 */
package galsalio;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

import dom.HtmlTag;

import spanning.TagHandler;

public final class MonospaceTagHandler extends TagHandler {
    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        spannableStringBuilder.setSpan(new TypefaceSpan("monospace"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
