/*
 * Maps a font element's face, size and color attributes onto spans over its range. A font-family
 * span is always set, while size and color spans are set only when those attributes are present.
 * Unparseable values are absorbed instead of thrown.
 */
package galsalio;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import dom.HtmlTag;

import net.nightwhistler.htmlspanner.spans.FontFamilySpan;

import spanning.TagHandler;

public final class FontTagHandler extends TagHandler {
    @Override
    public final void handleTag(HtmlTag tag, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        float scale;
        int colorValue;
        String face = tag.getAttribute("face");
        String color = tag.getAttribute("color");
        String size = tag.getAttribute("size");
        FontFamilySpan current = TagHandler.findFontSpan(spannableStringBuilder, start, end);
        FontFamilySpan fontFamilySpan = null;
        // Face picks serif or sans-serif case-insensitively. Any other face keeps the font of a
        // span already there, or else uses the renderer's default.
        if ("serif".equalsIgnoreCase(face)) {
            fontFamilySpan = new FontFamilySpan(this.renderer.serifFont);
        } else if ("sans-serif".equalsIgnoreCase(face)) {
            fontFamilySpan = new FontFamilySpan(this.renderer.sansSerifFont);
        } else if (current != null) {
            fontFamilySpan = new FontFamilySpan(current.a);
        }
        if (fontFamilySpan == null) {
            fontFamilySpan = new FontFamilySpan(this.renderer.defaultFont);
        }
        // Flags b and c are copied from the existing span even when face switched the font.
        if (current != null) {
            fontFamilySpan.b = current.b;
            fontFamilySpan.c = current.c;
        }
        spannableStringBuilder.setSpan(fontFamilySpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (size != null) {
            try {
                // HTML font sizes 1..7 mapped to a relative text scale
                switch (Integer.parseInt(size)) {
                    case 1:
                        scale = 0.6f;
                        break;
                    case 2:
                        scale = 0.8f;
                        break;
                    // Every integer outside 1..7, such as 0 or 9, shares this 1.0 scale; size 5
                    // gives 1.4.
                    case 3:
                    default:
                        scale = 1.0f;
                        break;
                    case 4:
                        scale = 1.2f;
                        break;
                    case 5:
                        scale = 1.4f;
                        break;
                    case 6:
                        scale = 1.6f;
                        break;
                    case 7:
                        scale = 1.8f;
                        break;
                }
                // A non-numeric size throws before this line, so the catch below leaves the text
                // unscaled.
                spannableStringBuilder.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (NumberFormatException unused) {
            }
        }
        if (color != null) {
            try {
                // parseColor accepts #RRGGBB, #AARRGGBB or a known colour name. Anything else
                // falls back to -16777216, opaque black, so a bad color still sets a span.
                colorValue = Color.parseColor(color);
            } catch (IllegalArgumentException unused2) {
                colorValue = -16777216;
            }
            spannableStringBuilder.setSpan(new ForegroundColorSpan(colorValue), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
