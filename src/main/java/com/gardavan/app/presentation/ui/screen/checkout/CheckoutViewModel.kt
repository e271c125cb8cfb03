/*
 * Holds the checkout screen's state as LiveData fields that the screen observes: checkout info,
 * payment and shipping methods, delivery dates, delivery time options and the chosen address.
 * Construction starts the first checkout request for the base address on viewModelScope.
 * generateDates asks the shipping repository for today's delivery times and publishes seven
 * consecutive dates, starting tomorrow when today has none. Changing the shipping method publishes
 * the repository's updated checkout info or shows an error message through the base class.
 */
package com.gardavan.app.presentation.ui.screen.checkout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.StateFragmentViewModel
import app.ui.UiState
import com.gardavan.app.core.entity.Address
import com.gardavan.app.data.analytics.Analytics
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.CustomersRepository
import com.gardavan.app.data.network.repository.OrdersRepository
import com.gardavan.app.data.network.repository.ShippingRepository
import kotlinx.coroutines.launch
import app.checkout2.CheckoutInfo
import app.checkout2.DeliveryTime
import app.checkout2.ShippingPaymentOption
import app.network.ApiResult
import app.session.SessionPrefs
import app.serialization.GsonSerializer
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CheckoutViewModel(
    var checkoutId: String?,
    baseAddress: Address.Item,
    val networkErrorMessage: String,
    private val modelUtils: GsonSerializer,
    val settingRepository: SessionPrefs,
    val ordersRepository: OrdersRepository,
    val shippingRepository: ShippingRepository,
    val cartManager: CartManager,
    val customersRepository: CustomersRepository,
    val analytics: Analytics
) : StateFragmentViewModel() {

    val checkoutState = MutableLiveData<CheckoutInfo>()

    val paymentMethods = MutableLiveData<List<ShippingPaymentOption.PaymentMethod>>()

    val shippingMethods = MutableLiveData<List<ShippingPaymentOption.ShippingMethod>>()

    val deliveryDates = MutableLiveData<List<Date>>()

    val deliveryOptions = MutableLiveData<List<DeliveryTime>?>()

    /**
     * Starts as the address passed in and can be reassigned by the screen; the init request uses
     * baseAddress directly, not this field.
     */
    var selectedAddress: Address.Item = baseAddress

    /** The serializer the screen reads the payment method images with. */
    val jsonParser: GsonSerializer get() = modelUtils

    init {
        viewModelScope.launch { requestCheckOut(baseAddress) }
    }

    /**
     * Assigns LiveData.value directly, so it must run on the main thread. Example: if today
     * returns an empty list of times, the dates run from tomorrow to seven days from today. On an
     * API or network error the check is skipped and the list starts today.
     */
    suspend fun generateDates() {
        val calendar = Calendar.getInstance()
        val currentDate = calendar.time
        var model = shippingRepository.deliveryTimes(currentDate)
        if (model is ApiResult.Data) {
            val times = model.model
            if (times.times.isEmpty()) {
                calendar.add(Calendar.DATE, 1) // important to point to the next day
            }
        }
        val dates = ArrayList<Date>()
        val count = 7
        for (i in 0 until count) {
            dates.add(calendar.time)
            calendar.add(Calendar.DATE, 1) // now set to the next day
        }
        deliveryDates.value = dates
    }

    /**
     * Loading is set before the call. A data result replaces checkoutState, an API error shows the
     * server's message, and a network failure shows the fixed message given at construction.
     */
    suspend fun requestChangeShippingMethod(shippingMethod: ShippingPaymentOption.ShippingMethod) {
        setUiState(UiState.Loading)
        when (val model = ordersRepository.onePageShippingMethod(shippingMethod)) {
            is ApiResult.Data -> checkoutState.value = model.model
            is ApiResult.ApiError -> showInfo(model.message)
            is ApiResult.NetworkError -> showInfo(networkErrorMessage)
        }
    }

}
