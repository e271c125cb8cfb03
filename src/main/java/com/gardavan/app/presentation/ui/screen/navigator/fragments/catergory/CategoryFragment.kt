package com.gardavan.app.presentation.ui.screen.navigator.fragments.catergory

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import app.category2.CategoryGridView
import app.navigation.ProductListFragmentAction
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.ui.BaseVmViewStateFragment

class CategoryFragment : BaseVmViewStateFragment() {

    /**
     * Taken from the parent fragment's ViewModel store, so this instance is shared with the parent
     * and any sibling fragment asking the same parent, and survives this fragment being recreated.
     */
    override val viewModel: CategoryViewModel by lazy {
        requireParentFragment().getViewModel<CategoryViewModel>()
    }

    override fun createView(inflater: LayoutInflater): View {
        return CategoryGridView(
            context = requireContext(),
            localizationManager = localeManager,
            buttonSpecs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = DisplayMetrics()
                requireContext().display!!.getRealMetrics(metrics)
                metrics.widthPixels
            } else {
                val displayMetrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            },
            onCategoryClick = {
                navigate(ProductListFragmentAction(it.id, it.name))
            },
            retryAction = { viewModel.requestCategories() }
        )
    }

    override fun shouldKeepView() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle so the observer is removed with the view; if contentView is
        // null or not yet holding an adapter, the list is silently skipped.
        viewModel.categoriesLiveData.observe(viewLifecycleOwner) { categories ->
            (contentView as CategoryGridView?)?.adapter?.setCategories(categories)
        }
    }

    /**
     * The same shared ViewModel also drives the base class's state display.
     */
    override val stateViewModel get() = viewModel
}
