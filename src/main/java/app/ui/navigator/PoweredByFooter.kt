package app.ui.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import app.ext.applyStyledText
import app.ext.dp
import app.ext.textColor
import com.gardavan.app.presentation.view.Typography
import layout.LinearParams
import style.ColorPalette
import uihelpers.AndroidParameterUtils
import zoom.ErrorIndicator
import app.ext.applyTypography
import app.ext.setMarginsEdges

@SuppressLint("ViewConstructor")
class PoweredByFooter(
    context: Context,
    androidParameterUtils: AndroidParameterUtils
) : LinearLayout(context) {

    init {
        val spacing = 24.dp

        // 1. Configure Container (LinearLayout properties)
        orientation = VERTICAL
        // Forcing left-to-right keeps the caption before the logo even in right-to-left languages.
        layoutDirection = LAYOUT_DIRECTION_LTR
        // The 64.dp minimum height and centered gravity keep the two lines vertically centered
        // when the footer is given more space.
        minimumHeight = 64.dp
        this.gravity = Gravity.CENTER
        setPadding(spacing, 0, spacing, 0)

        // 2. Top Row (Powered By + Logo)
        val topRow = LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER
        }

        // 2a. Powered By Label
        val poweredByLabel = CaptionTextView(context).apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            textColor = ColorPalette.gray2
            applyTypography(Typography.L12)
            text = localized("Powered By")
        }
        // Fixed 70.dp by 20.dp and 72.dp by 20.dp slots for caption and logo, plus a 6.dp gap
        // before the logo, keep the row's content a constant 148.dp wide.
        val labelParams = LinearParams(70.dp, 20.dp)
        topRow.addView(poweredByLabel, labelParams)

        // 2b. Logo
        val logoIndicator = ErrorIndicator(context).apply {
            setColor(ColorPalette.gray1)
            setIcon("nb_Lanrevan-Logo")
        }
        val logoParams = LinearParams(72.dp, 20.dp).apply {
            setMarginsEdges(6.dp, 0, 0, 0)
        }
        topRow.addView(logoIndicator, logoParams)

        // Add the top row to the main container
        addView(topRow, LinearParams.matchWidth())

        // 3. Copyright/Version Label
        val copyrightLabel = CaptionTextView(context).apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            textColor = ColorPalette.gray2
            applyTypography(Typography.L12)
        }

        val segments = SegmentedText().apply {
            addSegment("Copyright 2022 Example Store.", null)
            addSegment(" ", null)
            addSegment(localized("Version"), null)
            addSegment(" ", null)
            addSegment("2.2.1", null)
            addSegment(" (#", null)
            addSegment("10325", null)
            addSegment(")", null)
        }
        copyrightLabel.applyStyledText(segments)
        addView(copyrightLabel, LinearParams.matchWidth())
    }
}
