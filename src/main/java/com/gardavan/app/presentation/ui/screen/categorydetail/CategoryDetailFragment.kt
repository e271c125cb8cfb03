/*
 * Hosts a category screen by building a CategoryDetailView whose callbacks turn subcategory taps
 * into a category filter for a child ProductListFragment, open the filter dialog and the cart
 * sheet, and retry loading. The Koin-provided ViewModel gets the localized title and the category
 * id from the nav args. Its state and productCount LiveData are observed with the view lifecycle.
 * productListFragment is a public field that the view callbacks reach only through safe calls, so
 * taps do nothing while it is null. On view teardown the child is removed and the field cleared.
 */
package com.gardavan.app.presentation.ui.screen.categorydetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.localized
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import app.ui.BaseVmViewStateFragment
import app.ui.StateFragmentViewModel
import com.gardavan.app.R
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.data.analytics.Analytics
import com.gardavan.app.presentation.ui.screen.productlist.ProductListFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import screen.CategoryDetailFragmentArgs
import app.productlist.FilterDialogDirections
import screen.ProductCountObserver

class CategoryDetailFragment : BaseVmViewStateFragment() {

    val args: CategoryDetailFragmentArgs by navArgs()
    override val viewModel: CategoryDetailViewModel by viewModel {
        // The two parameters fill the ViewModel's categoryTitle and categoryId, in that order.
        parametersOf(localized("Categories"), args.categoryId)
    }

    var productListFragment: ProductListFragment? = null
    private val analytics: Analytics by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so coming back to the screen tracks the category
        // again.
        analytics.categoryEvents.track(args.categoryTitle, args.categoryId)
        viewModel.state.observe(viewLifecycleOwner, CategoryDetailObserver(this, 0))
        viewModel.productCount.observe(viewLifecycleOwner, ProductCountObserver(this, 0))
    }

    override fun createView(inflater: LayoutInflater): View {
        // The cart-empty flag is read only once, when the view is built.
        return CategoryDetailView(
            context = requireContext(),
            isCartEmpty = viewModel.cartManager.cartItemCount == 0,
            localizationManager = localeManager,
            actionBarTitle = args.categoryTitle,
            onCategorySelected = { category ->
                val filters = AppliedFilters(0).apply {
                    // Each tap passes a fresh AppliedFilters that holds only the tapped category's
                    // id.
                    hashMap["filter[cat_id]"] = AppliedFilters.Filter(localized("Categories"), category.id)
                }
                if (category.id == args.categoryId) {
                    // The screen's own category is tracked under its nav-arg title, and any other
                    // category under its own name.
                    analytics.categoryEvents.track(args.categoryTitle, category.id)
                } else {
                    analytics.categoryEvents.track(category.name, category.id)
                }
                productListFragment?.viewModel?.shouldScrollToTop = true
                productListFragment?.applyFilters(filters)
            },
            onFilterClick = {
                productListFragment?.requestFilterAndSort { appliedFilters, filterAndSort ->
                    navigate(FilterDialogDirections(appliedFilters, filterAndSort))
                }
            },
            onCartClick = {
                navigate(ActionOnlyNavDirections(R.id.action_categoryDetailFragment_to_cartBottomSheetDialogFragment))
            },
            retryAction = {
                viewModel.requestCategories()
            }
        )
    }

    override fun onDestroyViewCleanup() {
        productListFragment?.let {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(it)
            // Teardown may follow state saving, where commit() would throw.
            transaction.commitAllowingStateLoss()
        }
        // Clearing the field makes the view callbacks do nothing until a new child is assigned.
        productListFragment = null
    }

    override val stateViewModel: StateFragmentViewModel get() = viewModel

    companion object {
        /** Read once by CategoryDetailObserver, as the first commit wrote it; nothing depends on its value. */
        const val defaultIndex = 0
    }
}
