package extensions

import android.view.ViewGroup
import app.ext.setMarginsEdges

/** Start, top, end and bottom margins, the start and end following the layout direction. */
fun ViewGroup.MarginLayoutParams.setMarginsRelative(start: Int, top: Int, end: Int, bottom: Int) {
    setMarginsEdges(start, top, end, bottom)
}
