/*
 * Shows tracking for one order. TrackOrderView reports an order id through resultListener. The
 * fragment then fetches that order through the view model's repository and pushes it into
 * orderState, which an OrderObserver renders. The UI state goes to Loading before the request.
 * Afterwards it goes to Loaded, or to Offline on a network error.
 */
package com.gardavan.app.presentation.ui.screen.trackorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.data
import app.network.error
import app.login.ui.OrderObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import order.track.TrackOrderView
import order.track.TrackOrderViewModel
import app.ui.BaseFragmentViewModel
import app.ui.BaseVmViewStateFragment
import app.ui.StateFragmentViewModel
import app.ui.UiState

class TrackOrderFragment : BaseVmViewStateFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val viewModel by viewModel<TrackOrderViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the observer to the view's lifecycle. It is
        // removed when the view is destroyed, and it is not doubled when the view is recreated.
        viewModel.orderState.observe(viewLifecycleOwner, OrderObserver(2, this))
    }

    override fun createView(inflater: LayoutInflater): View = TrackOrderView(
        context = requireContext(), localizationManager = localeManager, retryAction = {
        }, resultListener = { orderId: String ->
            // Loads the order detail and reflects the result in the screen state.
            viewModel.viewModelScope.launch {
                viewModel.updateUiState(UiState.Loading)
                when (val result = viewModel.ordersRepository.order(orderId, true)) {
                    is ApiResult.Data -> {
                        (viewModel.orderState as MutableLiveData<Any?>).value = result.data
                        viewModel.updateUiState(UiState.Loaded)
                    }

                    is ApiResult.ApiError -> {
                        // An API error ends in Loaded after showError. Only a network error
                        // switches to Offline.
                        viewModel.showError(result.error)
                        viewModel.updateUiState(UiState.Loaded)
                    }

                    is ApiResult.NetworkError -> viewModel.updateUiState(UiState.Offline)
                }
            }
        }
    )

    override fun getBaseViewModel(): BaseFragmentViewModel = viewModel
    override fun getViewModel2(): StateFragmentViewModel = viewModel

}
