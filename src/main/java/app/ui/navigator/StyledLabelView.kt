package app.ui.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import app.language.LanguageManager
import app.ext.textColor
import com.gardavan.app.presentation.view.Typography
import style.ColorPalette
import app.ext.applyTypography

@SuppressLint("ViewConstructor")
class StyledLabelView(context: Context, localizationManager: LanguageManager) : AppCompatCheckBox(context) {
    init {
        // Layout direction is RTL unless the localization manager reports isRtl()
        val rtlLayout = if (!localizationManager.isRtl()) {
            LAYOUT_DIRECTION_RTL
        } else LAYOUT_DIRECTION_LTR
        // The VIEW_END alignment below resolves against this direction, so the side the text hugs
        // follows this choice.
        layoutDirection = rtlLayout

        // Set a unique ID
        id = View.generateViewId()

        // Set Alignment and Gravity
        textAlignment = TEXT_ALIGNMENT_VIEW_END
        gravity = Gravity.CENTER_VERTICAL

        // Apply Typography and Color
        applyTypography(Typography.R14)
        textColor = ColorPalette.gray1
    }
}
