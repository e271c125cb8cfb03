package app.ui.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import layout.FrameParams
import app.colors.ColorPair
import style.DimensionResolver

/**
 * The cart icon an action bar shows at its end, with the cart's item count as a badge when
 * [showBadge] holds.
 */
@SuppressLint("ViewConstructor")
class ExpandableTabView(context: Context, showBadge: Boolean) : FrameLayout(context) {

    val badgeIcon = BadgeIconView(
        DimensionResolver.getDp("Navigator.GardavanTabBarView.ExpandableTabView.badgeSize", 14),
        DimensionResolver.getDp("Navigator.GardavanTabBarView.ExpandableTabView.iconSize", 23),
        context,
        showBadge
    )

    var color: ColorPair? = null
        set(value) {
            field = value
            value?.let { badgeIcon.setColor(it) }
        }

    var icon: String? = null
        set(value) {
            field = value
            value?.let { badgeIcon.setIcon(it) }
        }

    init {
        addView(badgeIcon, FrameParams.Factory.createMatchParent())
    }

    fun setBadgeText(count: Int) = badgeIcon.setBadgeText(count)
}
