/*
 * Styles a heading with a relative size given at construction, a font span with flag b set, and
 * two trailing line breaks. Its newline check adds a newline when earlier text does not already
 * end with one.
 */
package galsalio;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import dom.HtmlTag;

import net.nightwhistler.htmlspanner.spans.FontFamilySpan;

import spanning.TagHandler;

public final class HeadingTagHandler extends TagHandler {
    /**
     * Multiplier for RelativeSizeSpan; 1.5 draws text at 1.5 times the surrounding size.
     */
    public float size;

    public HeadingTagHandler(float size) {
        this.size = size;
    }

    @Override
    public final void appendNewlineIfNeeded(SpannableStringBuilder spannableStringBuilder) {
        // Appends a raw newline rather than calling appendLineBreak, and only when the builder is
        // non-empty and its last char is not 10.
        if (spannableStringBuilder.length() > 0 && spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) != 10) {
            spannableStringBuilder.append("\n");
        }
    }

    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        spannableStringBuilder.setSpan(new RelativeSizeSpan(this.size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Font handling matches the bold handler: font a and flag c come from an existing span,
        // and b is forced on.
        FontFamilySpan current = TagHandler.findFontSpan(spannableStringBuilder, start, end);
        FontFamilySpan fontFamilySpan;
        if (current == null) {
            fontFamilySpan = new FontFamilySpan(this.renderer.defaultFont);
        } else {
            fontFamilySpan = new FontFamilySpan(current.a);
            fontFamilySpan.c = current.c;
        }
        fontFamilySpan.b = true;
        spannableStringBuilder.setSpan(fontFamilySpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        appendLineBreak(spannableStringBuilder);
        appendLineBreak(spannableStringBuilder);
    }
}
