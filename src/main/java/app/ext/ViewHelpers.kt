package app.ext

import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.colors.ColorPair
import com.gardavan.app.presentation.ncs.TypefaceProvider
import com.gardavan.app.presentation.view.Typography
import java.text.DecimalFormat

/** The typeface of the typography's style and its size (dp) in pixels. */
fun TextView.applyTypography(typography: Typography) {
    typeface = TypefaceProvider.typeface(typography.typeFaceStyle)
    setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(typography.fontSize).toFloat())
}

fun TextView.applyTextColor(color: ColorPair) {
    setTextColor(color.resolve(context))
}

/** The text colour as a ColorPair; reading it gives the colour shown now. */
var TextView.textColor: ColorPair
    get() = ColorPair(currentTextColor)
    set(value) = applyTextColor(value)

fun TextView.textColor(color: ColorPair) = applyTextColor(color)

fun TextView.setSingleLineEllipsis() {
    // The later calls pin the height to exactly one line, with an end ellipsis for overflow.
    setSingleLine()
    setLines(1)
    setMaxLines(1)
    ellipsize = TextUtils.TruncateAt.END
}

/** Paints the view's background in the colour for the current theme. */
fun View.applyBackgroundColor(color: ColorPair) = setBackgroundColor(color.resolve(context))

/** Truncates, e.g. 10 dp at density 2.75 gives 27 px. */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

val Int.dp: Int get() = dpToPx(this)

fun Int.dp(): Int = dpToPx(this)

/** Start and end follow layout direction, so in RTL the start margin is on the right. */
fun <T : ViewGroup.MarginLayoutParams> T.setMarginsEdges(start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0): T {
    marginStart = start
    topMargin = top
    marginEnd = end
    bottomMargin = bottom
    return this
}

/** All four sides get the same value. */
fun ViewGroup.MarginLayoutParams.setMargins(margin: Int) = setMarginsEdges(margin, margin, margin, margin)

/** Always three fraction digits, e.g. 12.5 gives "12.500". */
fun Double.formatThreeDecimals(): String = DecimalFormat("#,##0.000").format(this)

