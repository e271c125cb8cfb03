package divider

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import app.ext.dpToPx
import app.language.LanguageManager
import style.ColorPalette

/**
 * The 1 dp line between list rows, inset 20 dp from the start edge of the current language.
 */
class DividerDrawableBuilder(private val context: Context, private val localizationManager: LanguageManager) {
    fun build(): Drawable {
        val line = GradientDrawable().apply {
            setColor(ColorPalette.gray5.resolve(context))
            setSize(0, dpToPx(1))
        }
        val inset = dpToPx(20)
        return if (localizationManager.isRtl()) InsetDrawable(line, 0, 0, inset, 0)
        else InsetDrawable(line, inset, 0, 0, 0)
    }
}
