/*
 * Applies paragraph alignment from an element's align attribute, then hands the same tag and range
 * to a chained handler supplied at construction as a line-break handler. The renderer is pushed
 * down the chain too, so the chained handler has one when it is called.
 */
package galsalio;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import dom.HtmlTag;

import spanning.SpanRenderer;
import spanning.TagHandler;

import textspans.CenteredTextSpan;
import textspans.LeftAlignSpan;
import textspans.RightAlignSpan;

public final class AlignTagHandler extends TagHandler {
    public TagHandler next;

    public AlignTagHandler(BreakTagHandler handler) {
        this.next = handler;
    }

    @Override
    public final void setRenderer(SpanRenderer renderer) {
        this.renderer = renderer;
        TagHandler handler = this.next;
        if (handler != null) {
            handler.setRenderer(renderer);
        }
    }

    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        Object span;
        String align = tag.getAttribute("align");
        // Values match case-insensitively, so Center works. A missing or unknown value sets no
        // span but still reaches the next handler.
        if ("right".equalsIgnoreCase(align)) {
            span = new RightAlignSpan();
        } else if ("center".equalsIgnoreCase(align)) {
            span = new CenteredTextSpan();
        } else if ("left".equalsIgnoreCase(align)) {
            span = new LeftAlignSpan();
        } else {
            span = null;
        }
        if (span != null) {
            // SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays outside
            // the span.
            spannableStringBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Delegation happens after the span is set and uses the unchanged start and end.
        TagHandler handler = this.next;
        if (handler != null) {
            handler.handleTag(tag, spannableStringBuilder, start, end);
        }
    }
}
