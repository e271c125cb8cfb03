package textspans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * Indents a list item and draws its marker on the item's first line: a bullet, or "N." for a
 * numbered item.
 */
public class ListMarkerSpan implements LeadingMarginSpan {
    private static final int MARGIN = 40;

    public final int position;

    public ListMarkerSpan() {
        this(0);
    }

    public ListMarkerSpan(int position) {
        this.position = position;
    }

    public String marker() {
        return position > 0 ? position + "." : "\u2022";
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return MARGIN;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        if (((Spanned) text).getSpanStart(this) == start) {
            canvas.drawText(marker(), x + dir * 8, baseline, paint);
        }
    }
}
