package com.gardavan.app.presentation.ui.screen.categorydetail

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.category.CategoryAdapter
import com.gardavan.app.core.entity.Category
import app.language.LanguageManager
import layout.LinearParams
import app.recycler.LocalizedSpacingDecoration
import screen.CartClickListener
import screen.FilterClickListener
import style.ColorPalette
import style.DimensionResolver
import app.support.AndroidHelpers
import app.ui.navigator.ActionBarView
import app.ui.navigator.ExpandableTabView
import app.ui.navigator.ScreenLayout
import zoom.ErrorIndicator

/**
 * View layout for the category detail screen. Contains a horizontal subcategory RecyclerView
 * at the top and a container FrameLayout below it.
 *
 * @param context Android context used to create the view
 * @param isCartEmpty whether the shopping cart is empty
 * @param localizationManager the [LanguageManager] for localized strings
 * @param actionBarTitle title shown in the action bar
 * @param onCategorySelected called when a subcategory is tapped
 * @param onFilterClick called for the filter button in the action bar
 * @param onCartClick called for the cart button in the action bar
 * @param retryAction retry action of the state layout
 */
@SuppressLint("ViewConstructor")
class CategoryDetailView(
    context: Context,
    isCartEmpty: Boolean,
    val localizationManager: LanguageManager,
    actionBarTitle: String,
    val onCategorySelected: (Category) -> Unit,
    val onFilterClick: () -> Unit,
    val onCartClick: () -> Unit,
    override val retryAction: () -> Unit
) : ScreenLayout.StateLayout(context, localizationManager, true) {

    /** Filter button in the action bar; not clickable until it is enabled from outside. */
    val filterButton: ErrorIndicator

    /**
     * Assigned in init once the badge is configured, so it is always set after construction.
     */
    lateinit var cartTab: ExpandableTabView

    @JvmField
    val subcategoryRecyclerView: RecyclerView

    lateinit var adapter: CategoryAdapter

    /** FrameLayout container below the subcategory list. */
    val container: FrameLayout

    init {

        filterButton = ErrorIndicator(getContext()).apply {
            setIcon("filter")
            setColor(ColorPalette.gray2)
            // Starts unclickable; FilterButtonEnabler switches it on.
            setClickable(false)
        }

        (actionBar as ActionBarView.BackActionBar).setTitle(actionBarTitle)
        // The badge state reflects only the cart as it was when the view was built.
        val badge: ExpandableTabView = ExpandableTabView(getContext(), (isCartEmpty == false)).apply {
            setColor(ColorPalette.gray1)
            setIcon("cartIcon")
        }
        actionBar?.let { ActionBarView.addEndItem(it, filterButton, FilterClickListener(this)) }
        actionBar?.addEndView(
            badge,
            0.0,
            DimensionResolver.getDp("Navigator.GardavanTabBarView.ExpandableTabView.badgeSize", 14),
            CartClickListener(this)
        )
        cartTab = badge

        val contentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        subcategoryRecyclerView = RecyclerView(getContext(), null).apply {
            // Starts hidden; nothing in this init makes it visible.
            visibility = View.GONE
            // Disabling clipping keeps items and spacing drawn past the padding from being cut
            // off.
            clipChildren = false
            clipToPadding = false
            // Half of 20 dp is used as the spacing. At density 3.0 that is 60 / 2 = 30 px, and
            // integer division rounds odd values down.
            val spacing: Int = AndroidHelpers.dpToPx(20) / 2
            addItemDecoration(LocalizedSpacingDecoration(localizationManager, spacing))
            layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
            // Inside apply, adapter is the RecyclerView's property, and also stores the same
            // instance in this view's field. The lambda reads subcategoryRecyclerView only on a
            // tap, after the field has been assigned.
            adapter = CategoryAdapter { category, position ->
                subcategoryRecyclerView.smoothScrollToPosition(position)
                onCategorySelected(category)
            }.also { this@CategoryDetailView.adapter = it }
        }

        contentLayout.addView(
            subcategoryRecyclerView,
            LinearParams.createMatchWidthWrapHeight()
        )

        container = FrameLayout(context).apply {
            // A generated id keeps the container distinct from other ids in the hierarchy.
            id = View.generateViewId()
        }

        contentLayout.addView(
            container,
            LinearParams.createWeightedMatchParent()
        )

        setContentView(contentLayout, false)
    }
}
