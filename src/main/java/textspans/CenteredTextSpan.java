/*
 * An AlignmentSpan.Standard fixed to ALIGN_CENTER, so callers create it with no arguments.
 */
package textspans;

import android.text.Layout;
import android.text.style.AlignmentSpan;

/**
 * Centres the paragraphs it covers.
 */
public class CenteredTextSpan extends AlignmentSpan.Standard {
    public CenteredTextSpan() {
        super(Layout.Alignment.ALIGN_CENTER);
    }
}
