/*
 * Shows products related to the product whose id comes from the navigation arguments, by embedding
 * a ProductListFragment as a child and filtering it with the view model's appliedFilters. Tapping
 * a product opens its detail screen, and the view's click handler opens the cart bottom sheet. The
 * child is added in onViewCreated and removed in onDestroyViewCleanup, and its reference is kept
 * between the two.
 */
package com.gardavan.app.presentation.ui.screen.relatedproducts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import app.productlist.ProductDetailDirections
import com.gardavan.app.R
import com.gardavan.app.presentation.ui.screen.productlist.ProductListFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import related.RelatedProductsFragmentArgs
import app.related.RelatedProductsTabView
import app.related.RelatedProductsViewModel
import app.ui.BaseVmFragment
import app.ui.FragmentStateObserver

class RelatedProductsFragment :
    BaseVmFragment<RelatedProductsTabView, RelatedProductsViewModel>() {

    private val args: RelatedProductsFragmentArgs by navArgs()

    private var productListFragment: ProductListFragment? = null

    /**
     * Koin builds the view model lazily with args.productId as its parameter, so the fragment's
     * navigation arguments must be present on first access.
     */
    override val viewModel: RelatedProductsViewModel by viewModel { parametersOf(args.productId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new child list is created every time the view is created. The old one was removed
        // during view cleanup.
        val fragment = ProductListFragment.newInstance(
            baseFilter = viewModel.appliedFilters,
            listName = "Related",
            productListener = { item, quantity ->
                navigate(
                    ProductDetailDirections(
                        item.id,
                        item.isSalable,
                        item.name,
                        quantity,
                        false
                    )
                )
            },
            onEmptyAction = {}
        )

        childFragmentManager.beginTransaction().apply {
            // Throws if contentView or its container is null, so the child always goes into the
            // tab view's container.
            add(contentView?.container?.id ?: error("container should have an id"), fragment)
            commit()
            productListFragment = fragment
        }

        // Bound to viewLifecycleOwner, so observation stops when the view is destroyed rather than
        // the fragment.
        viewModel.cartCount.observe(viewLifecycleOwner, FragmentStateObserver(this, 2))
    }

    override fun createView(inflater: LayoutInflater): View {
        return RelatedProductsTabView(
            context = requireContext(),
            isCompact = viewModel.cartManager.cartItemCount == 0,
            localizationManager = localeManager,
            onClick = { navigate(ActionOnlyNavDirections(R.id.action_relatedProductsFragment_to_cartBottomSheetDialogFragment)) }
        )
    }

    override fun onDestroyViewCleanup() {
        productListFragment?.also {
            childFragmentManager.beginTransaction().apply {
                remove(it)
                // Allows state loss so removal does not throw if the fragment's state was already
                // saved when the view is torn down.
                commitAllowingStateLoss()
            }
        }
    }
}
