/*
 * Lays out an icon and a text label in a row or a column, with the icon placed before or after the
 * label according to an IconPosition. Icon size, margin and position are kept in fields so that
 * layoutChildren can rebuild the children from them: changing the position removes both views and
 * re-adds them in the new order, while the size and margin setters update the icon's existing
 * layout params in place. The other setters forward color, text, rotation and typography straight
 * to the two child views.
 */
package app.ui.navigator

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.colors.ColorPair
import app.ext.dp
import app.ext.textColor
import com.gardavan.app.presentation.view.Typography
import layout.LinearParams
import style.DimensionResolver
import zoom.ErrorIndicator
import app.ext.applyTypography

class IconTextButton(context: Context) : LinearLayout(context) {

    // MARK: - Icon Position
    sealed class IconPosition {
        object IconStart : IconPosition()
        object IconTop : IconPosition()
        object IconEnd : IconPosition()
        object IconBottom : IconPosition()
    }

    // MARK: - Subviews
    val icon = ErrorIndicator(context)
    val label = CaptionTextView(context)

    // MARK: - Properties
    private var iconMargin: Int = 8.dp
    private var iconSize: Int = 15.dp
    private var iconPosition: IconPosition = IconPosition.IconStart

    // MARK: - Initialization
    init {
        gravity = Gravity.CENTER
        // Minimum height comes from the shared button height setting, falling back to 50 when none
        // is configured.
        setMinimumHeight(DimensionResolver.getDp("General.buttonHeight", 50))
        layoutChildren()
    }

    private fun layoutChildren() {
        // 1. Set orientation based on position
        orientation = if (iconPosition == IconPosition.IconStart || iconPosition == IconPosition.IconEnd) {
            HORIZONTAL
        } else {
            VERTICAL
        }

        // 2. Apply icon layout parameters
        val iconParams = LinearParams(iconSize, iconSize)

        // 3. Add subviews in the correct order
        when (iconPosition) {
            // Start and Top add the icon first so it precedes the label; End and Bottom add the
            // label first.
            IconPosition.IconStart, IconPosition.IconTop -> {
                addView(icon, iconParams)
                addView(label)
            }
            IconPosition.IconEnd, IconPosition.IconBottom -> {
                addView(label)
                addView(icon, iconParams)
            }
        }

        // 4. Update margins
        setIconMargin(iconMargin)
    }

    // MARK: - Configuration Methods
    fun setIcon(resIcon: String) = icon.setIcon(resIcon)

    fun setIconColor(color: ColorPair) { icon.setColor(color) }

    /**
     * Puts the whole margin on the one side of the icon that faces the label and zeroes the other
     * three; for example IconTop with d = 8.dp gives only a bottom margin of 8.dp. The cast relies
     * on the icon already having been added with margin params by layoutChildren.
     */
    fun setIconMargin(d: Int) {
        iconMargin = d
        val params = icon.layoutParams as ViewGroup.MarginLayoutParams

        when (iconPosition) {
            IconPosition.IconStart -> {
                params.setMarginStart(0)
                params.topMargin = 0
                params.setMarginEnd(d)
                params.bottomMargin = 0
            }
            IconPosition.IconTop -> {
                params.setMarginStart(0)
                params.topMargin = 0
                params.setMarginEnd(0)
                params.bottomMargin = d
            }
            IconPosition.IconEnd -> {
                params.setMarginStart(d)
                params.topMargin = 0
                params.setMarginEnd(0)
                params.bottomMargin = 0
            }
            IconPosition.IconBottom -> {
                params.setMarginStart(0)
                params.topMargin = d
                params.setMarginEnd(0)
                params.bottomMargin = 0
            }
        }
        icon.layoutParams = params
    }

    fun setIconPosition(iconPosition: IconPosition) {
        this.iconPosition = iconPosition
        removeAllViews() // Clear existing views
        layoutChildren() // Re-add and re-layout
    }

    fun setIconRotation(f: Float) { icon.rotation = f }

    /**
     * The size is stored so that a later setIconPosition rebuild keeps it.
     */
    fun setIconSize(u: Int) {
        iconSize = u
        val params = icon.layoutParams as ViewGroup.LayoutParams
        params.width = iconSize
        params.height = iconSize
        icon.layoutParams = params
    }

    // Applies the same padding to all four sides
    fun setPadding(i: Int) {
        setPadding(i, i, i, i)
    }

    fun setText(text: String) { label.text = text }

    fun setTextColor(color: ColorPair) { label.textColor = color }

    fun setTypography(typography: Typography) { label.applyTypography(typography) }
}
