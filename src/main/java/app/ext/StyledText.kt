/*
 * Builds one styled text from a list of segments and sets it on a TextView. Each segment is
 * appended in order and gets its own colour, typeface with size, and underline spans over exactly
 * its own characters.
 */
package app.ext

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import app.ui.navigator.SegmentedText
import com.gardavan.app.presentation.ncs.TypefaceProvider
import com.gardavan.app.presentation.view.CustomTypefaceSpan

/** Sets the segments as one text, each styled by its own attributes. */
fun TextView.applyStyledText(text: SegmentedText) {
    val builder = SpannableStringBuilder()
    for (segment in text.segments) {
        // Taken before the append, so each span covers only this segment's characters.
        val start = builder.length
        builder.append(segment.string)
        // A segment without attributes is still appended, just left unstyled.
        val attribute = segment.attribute ?: continue
        // Exclusive at both ends, so text added later next to a segment does not take its style.
        val flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        attribute.textStyle?.let { builder.setSpan(ForegroundColorSpan(it.resolve(context)), start, builder.length, flags) }
        attribute.typography?.let {
            builder.setSpan(CustomTypefaceSpan(TypefaceProvider.typeface(it.typeFaceStyle)), start, builder.length, flags)
            // The font size is in dp; AbsoluteSizeSpan takes pixels here, so 14 at density 2 gives
            // 28 px.
            builder.setSpan(AbsoluteSizeSpan(dpToPx(it.fontSize)), start, builder.length, flags)
        }
        if (attribute.isUnderlined) builder.setSpan(UnderlineSpan(), start, builder.length, flags)
    }
    setText(builder)
}

