/*
 * Search screen that turns typed text into a UiState kept on the view model and drives an embedded
 * ProductListFragment with it. A query of three or more characters becomes a name filter on the
 * child list and is logged to both analytics loggers. A shorter query clears the list. Search
 * history lives in settingRepository: it is shown when the view is created, added to by
 * onEmptyAction and when the view is destroyed, and emptied by onClearClick. The child list is
 * attached inside createView, so it exists before onViewCreated runs.
 */
package com.gardavan.app.presentation.ui.screen.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.gardavan.app.core.entity.AppliedFilters
import com.gardavan.app.data.analytics.Analytics
import com.gardavan.app.presentation.ui.screen.productlist.ProductListFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.productlist.FilterDialogDirections
import app.productlist.args.ProductDetailArgs
import app.productlist.SettingsViewModel
import app.ui.BaseVmFragment
import app.ui.widgets.UiState

class SearchFragment : BaseVmFragment<SearchView, SettingsViewModel>() {
    private var productListFragment: ProductListFragment? = null
    private val analytics: Analytics by inject()

    override val viewModel: SettingsViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView?.apply {
            // Runs after createView, so the history is shown in the freshly built view. If
            // contentView is null, nothing is shown.
            showHistory(viewModel.settingRepository.getHistory())
        }
    }

    override fun createView(inflater: LayoutInflater): View {
        val view = SearchView(
            context = requireContext(),
            searchState = viewModel.state,
            localizationManager = localeManager,
            onQueryChanged = { search ->
                val state = if (search.length < 3) {
                    UiState.Empty
                } else {
                    UiState.Data(search)
                }
                viewModel.state = state
                contentView?.applyState(state)
                if (state is UiState.Empty) productListFragment?.takeIf { it.isAdded }?.clearData()
                if (state is UiState.Data && productListFragment?.isAdded == true) {
                    val bundle = bundleOf(Analytics.EventParameters.SEARCH_TERM.value to search)
                    analytics.firebaseAnalytics.logEvent(Analytics.EventNames.FIREBASE_SEARCH.value, bundle)
                    // The success flag is put into the bundle after the Firebase call, for the
                    // Facebook event.
                    bundle.putBoolean(Analytics.EventParameters.FB_SUCCESS.value, true)
                    analytics.appEventsLogger.logEvent(Analytics.EventNames.FACEBOOK_SEARCH.value, bundle)
                    productListFragment?.viewModel?.isSearch = true
                    // Each accepted query builds a fresh AppliedFilters whose only entry is
                    // "filter[q]" with a NameFilter of the search text.
                    productListFragment?.applyFilters(
                        AppliedFilters().apply {
                            hashMap["filter[q]"] = AppliedFilters.Filter("NameFilter", search)
                        }
                    )
                }
            },
            onCloseClick = {
                productListFragment?.requestFilterAndSort { filters, sort ->
                    navigate(FilterDialogDirections(filters, sort))
                }
            },
            onHistoryItemClick = {
                contentView?.searchField?.getEditText()?.run {
                    // Puts the chosen history entry into the search field's edit text.
                    setText(it)
                }
            },
            onClearClick = {
                viewModel.settingRepository.clearHistory()
                contentView?.showHistory(viewModel.settingRepository.getHistory())
            },
            onEmptyAction = {
                val state = viewModel.state
                if (state is UiState.Data) viewModel.settingRepository.addToHistory(state.text)
                contentView?.showHistory(viewModel.settingRepository.getHistory())
            }
        )

        // Starts with empty filters, so the list has no query until onQueryChanged applies one.
        val fragment = ProductListFragment.newInstance(
            AppliedFilters(),
            "Search",
            productListener = { item, quantity ->
                navigate(
                    ProductDetailArgs(
                        item.id,
                        item.isSalable,
                        item.name,
                        quantity,
                        false
                    )
                )
            },
            loadingListener = { exists ->
                contentView?.filterButton?.isVisible = exists
            }
        )

        childFragmentManager.beginTransaction().apply {
            add(view.getProductsContainerViewId(), fragment)
            commit()
            productListFragment = fragment
        }

        return view
    }

    override fun onDestroyViewCleanup() {
        // A query that is still active when the view is destroyed is saved to history even without
        // an explicit search action.
        viewModel.state.also { state ->
            if (state is UiState.Data) viewModel.settingRepository.addToHistory(state.text)
        }
        productListFragment?.also {
            childFragmentManager.beginTransaction().apply {
                remove(it)
                // Allows state loss so removing the child does not throw after state has been
                // saved.
                commitAllowingStateLoss()
            }
        }
    }
}
