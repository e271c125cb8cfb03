package textspans;

import android.text.Layout;
import android.text.style.AlignmentSpan;

/**
 * Aligns to the end of the paragraphs it covers.
 */
public class RightAlignSpan extends AlignmentSpan.Standard {
    public RightAlignSpan() {
        super(Layout.Alignment.ALIGN_OPPOSITE);
    }
}
