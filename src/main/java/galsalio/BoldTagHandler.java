/*
 * Adds a font-family span with flag b set over the tag's range, reusing font a and flag c from any
 * font span already found there.
 */
package galsalio;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import dom.HtmlTag;

import net.nightwhistler.htmlspanner.spans.FontFamilySpan;

import spanning.TagHandler;

public final class BoldTagHandler extends TagHandler {
    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        FontFamilySpan current = TagHandler.findFontSpan(spannableStringBuilder, start, end);
        FontFamilySpan fontFamilySpan;
        if (current != null) {
            fontFamilySpan = new FontFamilySpan(current.a);
            fontFamilySpan.c = current.c;
        } else {
            // With no existing span, the renderer's default font is the base, so the renderer must
            // be set before tags are handled.
            fontFamilySpan = new FontFamilySpan(this.renderer.defaultFont);
        }
        fontFamilySpan.b = true;
        spannableStringBuilder.setSpan(fontFamilySpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
