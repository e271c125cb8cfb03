package app.ext

import android.view.ViewGroup

/** The name the login forms set their edge margins under. */
fun ViewGroup.MarginLayoutParams.applyMargins(start: Int, top: Int, end: Int, bottom: Int) = setMarginsEdges(start, top, end, bottom)

/** The call form of Int.dp some views use. */
fun Int.dpToPx(): Int = dp
