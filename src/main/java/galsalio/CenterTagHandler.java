/*
 * Centres the tag's text by setting a CenteredTextSpan over exactly its range, reading no
 * attributes, so every center element is treated alike.
 */
package galsalio;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import dom.HtmlTag;

import spanning.TagHandler;

import textspans.CenteredTextSpan;

public final class CenterTagHandler extends TagHandler {
    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        // SPAN_EXCLUSIVE_EXCLUSIVE, so edge insertions are not centred.
        spannableStringBuilder.setSpan(new CenteredTextSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
