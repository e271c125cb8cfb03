/*
 * Shows the home screen as a HomeProductListView whose click callbacks open a product, a product
 * list or an external link, and shows error messages for failed page loads. The view model is
 * resolved from the parent fragment, so it outlives this fragment's view. When the view is
 * created, the fragment starts a product-stock subscription, renders UI state through
 * FragmentStateObserver, and waits for an event from the view model before it observes paged
 * lists. Each page of paged data is merged with the current home content before it goes to the
 * adapter. The stock subscription is stored on the view model and is disposed when the view or the
 * fragment is destroyed.
 */
package com.gardavan.app.presentation.ui.screen.navigator.fragments.home

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.localized
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import barcode.BarcodeWriter
import com.gardavan.app.presentation.ui.common.paging.PagingExceptions
import app.ui.home2.FragmentStateObserver
import app.ui.home2.HomeProductListView
import app.ui.home2.HomeItemsTransform
import app.checkout2.HomeItem
import app.scheduler.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import kotlinx.coroutines.launch
import app.checkout2.Banner
import app.navigation.NavigatorViewModel
import app.navigation.ProductListFragmentAction
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import app.ui.BaseVmViewStateFragment

class HomeFragment : BaseVmViewStateFragment() {
    /**
     * The view model is scoped to the parent fragment, so it survives when this fragment is
     * recreated. The localized error text is passed as a Koin parameter.
     */
    override val viewModel: HomeViewModel by lazy {
        requireParentFragment().getViewModel<HomeViewModel>(parameters = {
            parametersOf(
                localized("An error occurred while processing the request.")
            )
        })
    }

    /**
     * Despite its name, this is only used to emit the "tab_category" navigation event when the
     * user opens categories.
     */
    private val analytics: NavigatorViewModel by sharedViewModel()

    override fun shouldKeepView(): Boolean {
        return true
    }

    /** The resource lookup that formats prices. */
    private val stringProvider get() = preferences

    override fun createView(inflater: LayoutInflater): View {
        return HomeProductListView(
            context = requireContext(),
            stringProvider = stringProvider,
            localeManager = localeManager,
            parentWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = DisplayMetrics()
                requireContext().display!!.getRealMetrics(metrics)
                metrics.widthPixels
            } else {
                val metrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
                metrics.widthPixels
            },
            onBannerClicked = { banner ->
                when (val type = banner.type) {
                    is Banner.BannerType.Product -> {
                        BarcodeWriter.newProduct(
                            type.productId,
                            true
                        ).let(::navigate)
                    }

                    is Banner.BannerType.ProductList -> {
                        ProductListFragmentAction(
                            type.categoryId, type.title
                        ).let(::navigate)
                    }

                    is Banner.BannerType.Link -> {
                        // startActivity throws ActivityNotFoundException if no installed app can
                        // handle the URL.
                        Intent(Intent.ACTION_VIEW, Uri.parse(type.url)).let(
                            requireContext()::startActivity
                        )
                    }
                }
            },
            onNavigateToCategories = {
                analytics.emitNavigationEvent("tab_category")
            },
            onCategoryClicked = { category ->
                navigate(ProductListFragmentAction(category.id, category.name))
            },
            onListClicked = { categoryId, title ->
                if (categoryId != null) {
                    // A list without a category id has nowhere to go, so the click is ignored.
                    navigate(ProductListFragmentAction(categoryId, title))
                }
            },
            onProductClicked = { product ->
                BarcodeWriter.newProduct(
                    product.id,
                    product.isSalable,
                    product.name,
                    true
                ).let(::navigate)
            },
            onRetryClicked = {
                viewModel.requestHomesLite()
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (contentView as HomeProductListView?)?.apply {
            // Errors are shown only when the source's refresh state is Error. The message comes
            // from the append error first, then the prepend error; the refresh error itself is
            // never read. For example, refresh=Error with append and prepend both NotLoading gives
            // null, so a network error is shown.
            homeProductListsPagingAdapter?.addLoadStateListener { loadState ->
                when (loadState.source.refresh) {
                    is LoadState.Error -> {
                        when (val throwable =
                            (loadState.source.append as? LoadState.Error)?.error
                                ?: (loadState.source.prepend as? LoadState.Error)?.error) {
                            null -> {
                                (contentView as HomeProductListView?)?.showNetworkError()
                            }

                            is PagingExceptions.ApiErrorException -> {
                                (contentView as HomeProductListView?)?.showError(
                                    throwable.message
                                        ?: localized("An error occurred while processing the request.")
                                )
                            }

                            else -> {
                                (contentView as HomeProductListView?)?.showNetworkError()
                            }
                        }
                    }

                    else -> Unit
                }
            }
        }

        // The stock subscription starts before any observers are registered, so stock events are
        // collected from the moment the view exists.
        followStockChanges()
        viewModel.uiState.observe(viewLifecycleOwner, FragmentStateObserver(this))
        viewModel.events.observe(viewLifecycleOwner) {
            // Paged lists are observed only after the view model emits an event. Each event adds
            // another observer on the view's lifecycle.
            viewModel.productListsPagingLiveData.observe(viewLifecycleOwner) { pagingData ->
                viewLifecycleOwner.lifecycleScope.launch {
                    (contentView as HomeProductListView?)?.apply {
                        // submitData suspends, so it runs in the view lifecycle scope and is
                        // cancelled when the view is destroyed. uiState.value!! throws if the home
                        // content has not been set yet.
                        homeProductListsPagingAdapter.submitData(HomeItemsTransform<HomeItem, HomeItem>(viewModel.uiState.value!!).apply(pagingData))
                    }
                }
            }
        }
    }

    /**
     * Maps each stock event to its product id and adds that id to selectedIds on the main thread;
     * because it is a set, repeated ids are stored once. Errors go to ON_ERROR_MISSING, which
     * reports them to RxJavaPlugins. The observer is kept on the view model so the destroy
     * callbacks can dispose it.
     */
    private fun followStockChanges() {
        val model = viewModel
        // follow product stock changes on the main thread until the subscription is disposed
        model.productStockManager
            .eventSubjectRef
            .map { it.productId }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                LambdaObserver(
                    Consumer { productId: String ->
                        model.selectedIds.add(productId)
                    },
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
            ).let { model.subscription = it }
    }

    /**
     * clear subscription if view is released
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.apply {
            subscription?.dispose()
            subscription = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This repeats the cleanup in onDestroyView; because the field is nulled there, this call
        // does nothing if the view was already released.
        viewModel.apply {
            subscription?.dispose()
            subscription = null
        }
    }

}
