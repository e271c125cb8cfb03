package app.ui.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import app.colors.ColorPair
import com.gardavan.app.presentation.view.Typography
import drawable.BackgroundBuilder
import layout.FrameParams
import style.ColorPalette
import style.DimensionResolver
import zoom.ErrorIndicator
import app.ext.applyTypography
import app.ext.applyTextColor
import app.ext.setSingleLineEllipsis

/*
 * Represents a tab icon with a badge, designed to display a badge count and adjust the icon size to the badge's visibility.
 * Useful for tabs that require a badge display, such as notification counts.
 *
 * Field iconView: The main icon representing the tab.
 * Field badgeLayout: The layout container for the badge display.
 * Field badgeText: The text view displaying the badge count.
 * Property badgeCount: The count value displayed on the badge.
 * Method updateVisibility(view, isVisible): Shows the badge only when it is allowed and the count is not zero, and sizes the icon view accordingly.
 * Method getColor: Retrieves the color of the icon view.
 * Method onMeasure(widthMeasureSpec, heightMeasureSpec): Always measures the view as a square of the badge icon size.
 * Method setBadgeText(text): Stores the badge count and shows it as text.
 * Method setColor(color): Sets the color of the icon view.
 * Method setIcon(resourceName): Sets the icon of the tab view.
 */

@SuppressLint("ViewConstructor", "RtlHardcoded")
class BadgeIconView(
    private val badgeIconSize: Int,
    private val badgeLessIconSize: Int,
    context: Context,
    showBadge: Boolean
) : FrameLayout(context) {
    private val iconView: ErrorIndicator
    private val badgeText: CaptionTextView
    private var badgeLayout: LinearLayout
    /**
     * The initial 0 skips the setter, so the text stays empty until a count is set. A count of 0
     * still writes "0".
     */
    private var badgeCount: Int = 0
        set(value) {
            field = value
            badgeText.text = value.toString()
        }

    companion object {
        fun updateVisibility(
            view: BadgeIconView,
            isVisible: Boolean
        ) {
            // The badge shows only when it is allowed and the count is not zero.
            val invisibilityState = view.badgeCount == 0
            view.badgeLayout.visibility =
                if (invisibilityState || !isVisible) View.GONE else View.VISIBLE
            // A visible badge shrinks the icon to make room. With the defaults the icon goes from
            // 23dp to 18dp.
            view.iconView.updateLayoutParams {
                val badgeVisible = view.badgeLayout.visibility == View.VISIBLE
                height =
                    if (badgeVisible) view.badgeLessIconSize else view.badgeIconSize
                width =
                    if (badgeVisible) view.badgeLessIconSize else view.badgeIconSize
            }
        }
    }

    init {
        iconView = ErrorIndicator(context).apply {
            setColor(ColorPalette.gray1)
        }
        // Follows showBadge, not the count. Until updateVisibility runs, a badge with count 0 can
        // still be visible.
        val iconSize = if (showBadge) badgeLessIconSize else badgeIconSize
        addView(iconView, FrameParams(iconSize, iconSize).apply {
            gravity = Gravity.BOTTOM or Gravity.LEFT
        })

        badgeLayout = LinearLayout(context).apply {
            visibility = if (showBadge) View.VISIBLE else View.GONE
            gravity = Gravity.CENTER

            background = BackgroundBuilder(context).apply {
                setFillColor(ColorPalette.tint)
                // An oversized radius rounds the badge into a pill or circle.
                setCornerRadius(Int.MAX_VALUE)
            }.build()
        }

        badgeText = CaptionTextView(context).apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            applyTextColor(ColorPalette.background)
            applyTypography(Typography.R10)
            setSingleLineEllipsis()
        }

        badgeLayout.addView(
            badgeText,
            FrameParams.Factory.createWrapContent()
        )

        val badgeSize = DimensionResolver.getDp("Navigator.GardavanTabBarView.ExpandableTabView.badgeSize", 15)
        // The badge sits top-right and the icon bottom-left, so they overlap only in that corner.
        addView(badgeLayout, FrameParams(badgeSize, badgeSize).apply {
            gravity = Gravity.TOP or Gravity.RIGHT
        })
    }

    constructor(context: Context, showBadge: Boolean) : this(
        DimensionResolver.getDp("Navigator.GardavanTabBarView.ExpandableTabView.badgeIconSize", 23),
        DimensionResolver.getDp("Navigator.GardavanTabBarView.ExpandableTabView.badgeLessIconSize", 18),
        context,
        showBadge
    )

    fun setIcon(resourceName: String) {
        iconView.setIcon(resourceName)
    }

    fun setColor(color: ColorPair) {
        iconView.setColor(color)
    }

    fun getColor(): Int = iconView.getColor()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = badgeIconSize
        // Always a badgeIconSize square, whatever the specs or children.
        setMeasuredDimension(size, size)
    }

    /**
     * Only updates the count and text. updateVisibility must be called to show or hide the badge.
     */
    fun setBadgeText(text: Int) {
        badgeCount = text
    }
}
