package textspans;

import android.text.Layout;
import android.text.style.AlignmentSpan;

/**
 * Aligns to the start of the paragraphs it covers.
 */
public class LeftAlignSpan extends AlignmentSpan.Standard {
    public LeftAlignSpan() {
        super(Layout.Alignment.ALIGN_NORMAL);
    }
}
