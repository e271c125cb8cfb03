/*
 * A caption text view preset to start alignment, R14 typography and gray1 colour; it is open, and
 * callers restyle instances after construction.
 */
package app.ui.navigator

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import app.ext.applyTypography
import app.ext.applyTextColor
import com.gardavan.app.presentation.view.Typography
import style.ColorPalette

open class CaptionTextView(context: Context) : AppCompatTextView(context, null) {

    init {
        textAlignment = TEXT_ALIGNMENT_VIEW_START
        applyTypography(Typography.R14)
        applyTextColor(ColorPalette.gray1)
    }
}
