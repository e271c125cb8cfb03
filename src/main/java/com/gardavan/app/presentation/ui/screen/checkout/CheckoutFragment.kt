/*
 * Shows the checkout screen by building a CheckoutView from the navigation arguments and a
 * CheckoutViewModel, then keeping the two in step. The view model is created on first access with
 * the cached payment-image text, the checkout info and an error message. The view's callbacks turn
 * user actions into coroutines launched in that view model's scope. Once the view exists,
 * onViewCreated subscribes it to the view model's LiveData streams and listens for addresses
 * returned by other screens. A returned address that differs from the selected one is drawn at
 * once and then sent to the view model to rerun checkout.
 */
package com.gardavan.app.presentation.ui.screen.checkout

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.localized
import androidx.navigation.fragment.navArgs
import app.ui.BaseVmViewStateFragment
import app.ui.StateFragmentViewModel
import checkout.CheckoutFragmentArgs
import com.google.gson.JsonSyntaxException
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.gson.reflect.TypeToken
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import com.gardavan.app.core.entity.Address
import androidx.fragment.app.setFragmentResultListener
import java.io.File
import app.checkout2.CheckoutPaymentMethodImages
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.icon.ResourceProvider
import app.utils.FileUtils
import androidx.lifecycle.viewModelScope
import app.checkout2.ShippingPaymentOption
import kotlinx.coroutines.launch
import java.util.Date
import com.gardavan.app.presentation.ui.screen.checkout.requestTimes as requestTimesIn
import com.gardavan.app.presentation.ui.screen.checkout.requestChangePaymentMethod as requestChangePaymentMethodIn
import com.gardavan.app.presentation.ui.screen.checkout.requestPlaceOrder as requestPlaceOrderIn
import com.gardavan.app.presentation.ui.screen.checkout.requestApplyPromoCode as requestApplyPromoCodeIn
import com.gardavan.app.presentation.ui.screen.checkout.requestCheckOut as requestCheckOutIn

class CheckoutFragment : BaseVmViewStateFragment() {

    /**
     * Read lazily from the fragment's arguments on first use, so nothing may touch it before those
     * arguments are set; the cart items and checkout info both come from here.
     */
    private val args by navArgs<CheckoutFragmentArgs>()

    companion object {
        /** The time dropdown's placeholder row. */
        const val defaultIndex = 0
    }

    /**
     * Both this and stateViewModel resolve to the same lazily created checkoutViewModel, so
     * whichever the base class reads first runs the factory below.
     */
    override val viewModel: StateFragmentViewModel get() = checkoutViewModel

    @JvmName("localeManagerOf")
    private fun getLocaleManager() = localeManager

    private fun navigateBack() = popBackStack()

    // The view model's requests run in its scope when the screen's callbacks ask for them.
    private fun CheckoutViewModel.requestTimes(date: Date) = viewModelScope.launch { requestTimesIn(date) }
    /**
     * Unlike its neighbours, this one calls changeShippingMethodAction directly rather than an
     * aliased request. Each launch belongs to viewModelScope, so the work goes on if the view is
     * torn down and is cancelled only when the view model is cleared.
     */
    private fun CheckoutViewModel.changeShippingMethod(shippingMethod: ShippingPaymentOption.ShippingMethod) =
        viewModelScope.launch { changeShippingMethodAction(shippingMethod) }
    private fun CheckoutViewModel.requestChangePaymentMethod(paymentMethod: ShippingPaymentOption.PaymentMethod) =
        viewModelScope.launch { requestChangePaymentMethodIn(paymentMethod) }
    private fun CheckoutViewModel.requestPlaceOrder(date: Date?, time: String?) =
        viewModelScope.launch { requestPlaceOrderIn(date, time) }
    private fun CheckoutViewModel.requestApplyPromoCode(code: String?) = viewModelScope.launch { requestApplyPromoCodeIn(code) }
    private fun CheckoutViewModel.requestCheckOut(address: Address.Item) = viewModelScope.launch { requestCheckOutIn(address) }

    /**
     * The parameter lambda runs only when Koin has to build a new view model, not when it hands
     * back one already held for this fragment. The three values go in this order: image text or
     * null, checkout info, error message.
     */
    private val checkoutViewModel by viewModel<CheckoutViewModel> {
        val context = requireContext()
        val type = Resource.Type.Other
        // copy the bundled payment method images into the cache directory
        val paymentImagesFile = try {
            val resource = ResourceProvider.getInstance().getResource("checkoutPaymentMethodImages", type)
            val file = File(context.cacheDir, "checkoutPaymentMethodImages")
            resource.copyTo(file)
            file
        } catch (e: Throwable) {
            null
        }
        parametersOf(
            paymentImagesFile?.let { FileUtils.readText(it) },
            args.checkoutInfo,
            localized("An error occurred while processing the request."),
        )
    }

    @JvmName("checkoutViewModelOf") fun getViewModel() = checkoutViewModel

    override val stateViewModel: StateFragmentViewModel get() = getViewModel()

    /**
     * Called to build the content view. selectedAddress and the image map are read once here, so
     * later changes reach the view only through the observers and result listeners in
     * onViewCreated. onPromoCodeInvalid does nothing when the fragment has no view.
     */
    override fun createView(inflater: LayoutInflater) = CheckoutView(
        context = requireContext(),
        localeManager = getLocaleManager(),
        cartItems = args.cart.items,
        selectedAddress = getViewModel().selectedAddress,
        screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the width comes from the context's display through getRealMetrics;
            // earlier versions use the activity's default display and getMetrics. Only widthPixels
            // is passed on.
            val metrics = DisplayMetrics()
            requireContext().display!!.getRealMetrics(metrics)
            metrics.widthPixels
        } else {
            val metrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
            metrics.widthPixels
        },
        preferences = preferences,
        imagesUrl = HashMap<String, String>().also { imageUrls ->
            val viewModel = getViewModel()
            // The value held in checkoutId is parsed as CheckoutPaymentMethodImages JSON. When it is
            // null, the map stays empty.
            val json = viewModel.checkoutId
            if (json != null) {
                // malformed JSON leaves the map empty
                val paymentImages = try {
                    // The anonymous TypeToken subclass carries the full generic type through to
                    // Gson.
                    viewModel.jsonParser.gson.fromJson<CheckoutPaymentMethodImages>(
                        json,
                        object : TypeToken<CheckoutPaymentMethodImages>() {}.type
                    )
                } catch (e: JsonSyntaxException) {
                    null
                }
                // A null images map adds nothing to the still-empty map.
                paymentImages?.images?.let { imageUrls.putAll(it) }
            }
        },
        onDeliveryDateSelected = { date -> getViewModel().requestTimes(date) },
        onShippingSelected = { shippingMethod -> getViewModel().changeShippingMethod(shippingMethod) },
        onPaymentSelected = { paymentMethod -> getViewModel().requestChangePaymentMethod(paymentMethod) },
        onPlaceOrderClicked = { navigateBack() },
        onPayProductClicked = { date, note -> getViewModel().requestPlaceOrder(date, note) },
        onPromoCodeApplied = { code -> getViewModel().requestApplyPromoCode(code) },
        onPromoCodeInvalid = { view?.let { ViewCompat.getWindowInsetsController(it)?.hide(WindowInsetsCompat.Type.ime()) } },
        onRetryGetDateFromApi = { getViewModel().requestCheckOut(getViewModel().selectedAddress) }
    )

    /**
     * Every registration here uses viewLifecycleOwner, so the observers detach when the view is
     * destroyed and are added afresh when it is recreated. At that point LiveData delivers each
     * stream's latest value again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getViewModel().deliveryOptions.observe(viewLifecycleOwner, CheckoutTimeSlotsObserver(this))
        // an address picked from the address list
        setFragmentResultListener("AddressFragment_Fragment_Request_Key") { _, bundle ->
            if (bundle.containsKey("Address_List_Bundle_Key")) {
                // Nothing happens when the parcelable is null or equals the current selection.
                // Otherwise the address cell is rebound right away and a new checkout request
                // follows; if contentView is null, only the request runs.
                bundle.getParcelable<Address.Item>("Address_List_Bundle_Key")?.also { newAddressItem ->
                    if (newAddressItem != getViewModel().selectedAddress) {
                        (contentView as CheckoutView?)?.addressCellView?.bind(newAddressItem, null)
                        getViewModel().requestCheckOut(newAddressItem)
                    }
                }
            }
        }
        // an address returned from the address editor
        setFragmentResultListener("Edit_Address_Fragment_Request_Key") { _, bundle ->
            if (bundle.containsKey("Created_Address_Bundle_Key")) {
                // Same handling as the address-list result, but keyed by the editor's request and
                // bundle keys.
                bundle.getParcelable<Address.Item>("Created_Address_Bundle_Key")?.also { newAddressItem ->
                    if (newAddressItem != getViewModel().selectedAddress) {
                        (contentView as CheckoutView?)?.addressCellView?.bind(newAddressItem, null)
                        getViewModel().requestCheckOut(newAddressItem)
                    }
                }
            }
        }

        // Each remaining stream pushes its value straight into the matching part of the view, and
        // the update is skipped while contentView is null.
        getViewModel().checkoutState.observe(viewLifecycleOwner) { state ->
            (contentView as CheckoutView?)?.bindCheckoutState(state)
        }
        getViewModel().shippingMethods.observe(viewLifecycleOwner) { shippingMethods ->
            (contentView as CheckoutView?)?.setShippingMethods(shippingMethods)
        }
        getViewModel().paymentMethods.observe(viewLifecycleOwner) { paymentMethods ->
            (contentView as CheckoutView?)?.setPaymentMethods(paymentMethods)
        }
        // Dates go to the date-and-time picker cell; when that cell is absent the update is
        // dropped.
        getViewModel().deliveryDates.observe(viewLifecycleOwner) { dates ->
            (contentView as CheckoutView?)?.dateAndTimePickerCellView?.bindDates(dates)
        }
    }
}
