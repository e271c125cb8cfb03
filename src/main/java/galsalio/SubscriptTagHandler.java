package galsalio;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SubscriptSpan;

import dom.HtmlTag;

import spanning.TagHandler;

public final class SubscriptTagHandler extends TagHandler {
    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the subscript.
        spannableStringBuilder.setSpan(new SubscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
