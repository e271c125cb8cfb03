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
import app.ui.FragmentStateObserver

class CategoryFragment : BaseVmViewStateFragment() {

    private val viewModel by lazy {
        Q().getViewModel<CategoryViewModel>()
    }

    override fun createView(inflater: LayoutInflater): View {
        return CategoryGridView(
            context = requireContext(),
            localizationManager = localeManager,
            screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = DisplayMetrics()
                requireContext().display!!.getRealMetrics(metrics)
                metrics.widthPixels
            } else {
                val displayMetrics = DisplayMetrics()
                // Before API 30 the width comes from the activity's window manager, so the
                // fragment must be attached.
                requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            },
            onItemClick = {
                navigate(ProductListFragmentAction(it.id, it.name))
            },
            onRequestData = { viewModel.requestCategories() }
        )
    }

    override fun shouldKeepView() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer is dropped whenever the view is destroyed.
        viewModel.categoriesLiveData.observe(viewLifecycleOwner, FragmentStateObserver(this, 1))
    }

    override fun getViewModel() = viewModel

    override fun getStateViewModel() = viewModel
}
