/*
 * Adds a font-family span with flag c set over the tag's range, keeping font a and flag b from any
 * font span already there. It mirrors the bold handler.
 */
package galsalio;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import dom.HtmlTag;

import net.nightwhistler.htmlspanner.spans.FontFamilySpan;

import spanning.TagHandler;

public final class ItalicTagHandler extends TagHandler {
    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        FontFamilySpan current = TagHandler.findFontSpan(spannableStringBuilder, start, end);
        FontFamilySpan fontFamilySpan;
        if (current != null) {
            fontFamilySpan = new FontFamilySpan(current.a);
            fontFamilySpan.b = current.b;
        } else {
            // Without a prior span, the renderer's default font is used and b keeps whatever the
            // constructor gives it.
            fontFamilySpan = new FontFamilySpan(this.renderer.defaultFont);
        }
        fontFamilySpan.c = true;
        spannableStringBuilder.setSpan(fontFamilySpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
