package com.gardavan.app.presentation.view

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ext.applyTextColor
import app.ext.applyTypography
import app.ext.dpToPx
import app.ui.navigator.FadeUpdateListener
import app.ui.navigator.TextFadeListener
import com.gardavan.app.presentation.component.TabBarView
import java.util.Stack
import layout.FrameParams
import layout.LinearParams
import style.ColorPalette
import style.DimensionResolver
import zoom.ErrorIndicator

/**
 * The navigator's tab bar container: a white bar holding the [TabBarView] built from a
 * [NavigatorState].
 */
@SuppressLint("ViewConstructor")
class FormFields(context: Context, state: NavigatorState) : FrameLayout(context) {

    /** What the tab bar is built from: its tabs, the filter and listener, and the back stack. */
    class NavigatorState(val context: Context) {
        val tabs = mutableListOf<TabBarView.TabItem>()
        var filter: TabBarView.TabFilter? = null
        var listener: TabBarView.OnTabSelectedListener? = null
        val backStack = Stack<TabBarView.Tab>()
    }

    val tabBarView = TabBarView(context, state.tabs, state.filter, state.listener, state.backStack)

    init {
        setBackgroundColor(ColorPalette.background.resolve(context))
        addView(tabBarView, FrameParams.matchParent())
    }

    /**
     * A tab: its icon, and its title, which shows while the tab is selected and fades out when it
     * is not. [themeColor] is the width the navigator was laid out for.
     */
    @SuppressLint("ViewConstructor")
    open class ExpandableTabView(
        context: Context,
        title: String,
        icon: String,
        val themeColor: Int,
        selected: Boolean = false,
    ) : LinearLayout(context) {

        val iconSize = DimensionResolver.getDp("Navigator.GardavanTabBarView.ExpandableTabView.iconSize", 23)
        val iconView = ErrorIndicator(context).apply {
            setIcon(icon)
            setColor(ColorPalette.gray2)
        }
        val textView = TextView(context).apply {
            text = title
            applyTypography(Typography.M14)
            applyTextColor(ColorPalette.tint)
            maxLines = 1
        }

        init {
            gravity = Gravity.CENTER
            addView(iconView, LinearParams(iconSize, iconSize).apply { marginEnd = iconMargin })
            addView(textView, LinearParams.Factory.createWrapContent())
            isSelected = selected
            textView.alpha = if (selected) 1f else 0f
            textView.visibility = if (selected) VISIBLE else GONE
        }

        override fun setSelected(selected: Boolean) {
            val changed = selected != isSelected
            super.setSelected(selected)
            if (!changed) return
            iconView.setColor(if (selected) ColorPalette.tint else ColorPalette.gray2)
            val target = if (selected) 1f else 0f
            ValueAnimator.ofFloat(textView.alpha, target).apply {
                addUpdateListener(FadeUpdateListener(this@ExpandableTabView, selected, target))
                addListener(TextFadeListener(this@ExpandableTabView, target))
                duration = 200
                start()
            }
        }

        companion object {
            val iconMargin = dpToPx(5)
        }
    }

    /** The cart's tab, with the number of items in the cart as a badge. */
    @SuppressLint("ViewConstructor")
    class CartTabView(context: Context, title: String, themeColor: Int) :
        ExpandableTabView(context, title, "cartIcon", themeColor) {

        val badgeView = TextView(context).apply {
            applyTypography(Typography.R10)
            applyTextColor(ColorPalette.tint)
            visibility = GONE
        }

        init {
            addView(badgeView, 0, LinearParams.Factory.createWrapContent())
        }

        fun setBadgeText(count: Int) {
            badgeView.text = count.toString()
            badgeView.visibility = if (count > 0) VISIBLE else GONE
        }
    }
}
