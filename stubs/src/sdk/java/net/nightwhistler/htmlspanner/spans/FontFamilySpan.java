// Stands in for HtmlSpanner's FontFamilySpan (net.nightwhistler.htmlspanner, which no reachable registry serves):
// a font span with its typeface (a) and bold (b) / italic (c) flags, applied to the text paint.
package net.nightwhistler.htmlspanner.spans;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class FontFamilySpan extends MetricAffectingSpan {
    public final Typeface a;
    public boolean b;
    public boolean c;

    public FontFamilySpan(Typeface typeface) {
        this.a = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        int style = (b ? Typeface.BOLD : 0) | (c ? Typeface.ITALIC : 0);
        Typeface typeface = Typeface.create(a, style);
        paint.setTypeface(typeface);
        // Where the typeface has no such style, the paint fakes it.
        int missing = style & ~typeface.getStyle();
        paint.setFakeBoldText((missing & Typeface.BOLD) != 0);
        paint.setTextSkewX((missing & Typeface.ITALIC) != 0 ? -0.25f : 0f);
    }
}
