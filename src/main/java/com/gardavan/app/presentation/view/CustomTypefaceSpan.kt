/*
 * Span that draws and measures text with a given Typeface object rather than a family name. Draw
 * and measure both go through applyStyle, so measured widths match the drawn text.
 */
package com.gardavan.app.presentation.view

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * The cast selects the String family constructor and leaves the family null, since the typeface is
 * applied directly.
 */
class CustomTypefaceSpan(
    private val newType: Typeface
) : TypefaceSpan(null as String?) {

    override fun updateDrawState(ds: TextPaint) {
        applyStyle(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyStyle(paint, newType)
    }

    companion object {
        private val defaultFlags = 0

        // Fakes the bold/italic style the paint had but the new typeface lacks
        fun applyStyle(paint: Paint, tf: Typeface) {
            val defaultFlags = defaultFlags
            val oldStyle = paint.typeface?.style ?: defaultFlags
            // These are style bits the old paint had that the new typeface lacks. For example, old
            // BOLD_ITALIC (3) with a BOLD typeface (1) gives 3 and not 1 = 2, so only italic is
            // faked.
            val fake = oldStyle and tf.style.inv()
            if ((fake and android.graphics.Typeface.BOLD) != defaultFlags) {
                paint.isFakeBoldText = true
            }
            if ((fake and android.graphics.Typeface.ITALIC) != defaultFlags) {
                paint.textSkewX = -0.25f
            }
            paint.typeface = tf
        }
    }
}
