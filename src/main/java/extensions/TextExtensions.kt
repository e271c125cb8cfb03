package extensions

import android.view.ViewGroup
import android.widget.TextView
import app.ext.applyStyledText
import app.ext.applyTypography
import app.ext.setMarginsEdges
import app.ui.navigator.SegmentedText
import com.gardavan.app.presentation.view.Typography

fun ViewGroup.MarginLayoutParams.margins(start: Int, top: Int, end: Int, bottom: Int) {
    setMarginsEdges(start, top, end, bottom)
}

/** Set only: the text takes the typography's font and size; null leaves them as they are. */
var TextView.typography: Typography?
    get() = null
    set(value) {
        value?.let { applyTypography(it) }
    }

/** Set only: the text becomes the styled segments. */
var TextView.styledText: SegmentedText?
    get() = null
    set(value) {
        value?.let { applyStyledText(it) }
    }
