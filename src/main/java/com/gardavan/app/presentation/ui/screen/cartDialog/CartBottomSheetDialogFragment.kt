/*
 * A bottom sheet that shows the shopping cart, built around a CartView whose callbacks send each
 * user action to the view model, to a confirmation dialog or to a navigation action. When the
 * sheet's content is created, a cart already held by the view model's cartManager is drawn at
 * once; otherwise requestCart is called, and the cartLiveData observer registered in onViewCreated
 * handles the result. The three nullable dialog fields are guards: a dialog is built only while
 * its field is null, so repeated taps cannot stack copies. onDestroyView and onDestroyViewCleanup
 * dismiss these dialogs and clear their fields.
 */
package com.gardavan.app.presentation.ui.screen.cartDialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.localized
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.gardavan.app.data.analytics.Analytics
import com.gardavan.app.presentation.ui.screen.address.AddressFragment
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment
import com.gardavan.app.presentation.ui.screen.navigator.fragments.cart.sub.DeleteAllItemsDialog
import com.gardavan.app.presentation.ui.screen.navigator.fragments.cart.sub.DeleteCartItemDialog
import app.cart.ui.CartView
import app.navigation.cart.ActionCartBottomSheetDialogFragmentToAddressFragment
import app.navigation.cart.ActionCartBottomSheetDialogFragmentToEditAddressFragment
import app.navigation.cart.ActionCartBottomSheetDialogFragmentToProductDetailFragment
import cartsheet.AllItemsDismissListener
import cartsheet.CartItemDismissListener
import cartsheet.CheckoutDismissListener
import app.presentation.cart.CheckoutOptionsView
import observers.CartObserver
import app.navigation.NavigatorViewModel
import app.ui.ExpandedBehaviorListener
import app.ui.VmSheetStateFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CartBottomSheetDialogFragment : VmSheetStateFragment<CartBottomSheetDialogViewModel, CartView>() {

    companion object {
        const val REQUEST_CODE = 0
    }

    /**
     * Koin passes the localized error text to the view model as a constructor parameter, resolved
     * lazily on first access.
     */
    override val viewModel by viewModel<CartBottomSheetDialogViewModel> { parametersOf(localized("An error occurred while processing the request.")) }
    private val analytics by inject<Analytics>()

    /**
     * These stay non-null from creation until they are cleared in onDestroyView or
     * onDestroyViewCleanup, and the callbacks below open no new dialog while they are set.
     */
    var deleteAllItemsDialog: DeleteAllItemsDialog? = null
    var deleteCartItemDialog: DeleteCartItemDialog? = null

    var checkoutDialog : CheckoutOptionsView? = null

    private var cartUpdated = false
    /**
     * Koin's sharedViewModel scopes this to the activity; the checkout options use it to emit the
     * "tab_cart" navigation event.
     */
    private val manager: NavigatorViewModel by sharedViewModel()

    /**
     * Both delete dialogs are dismissed and released here whether or not they are showing, so
     * neither outlives the fragment's view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        deleteCartItemDialog?.dismiss()
        deleteCartItemDialog = null

        deleteAllItemsDialog?.dismiss()
        deleteAllItemsDialog = null
    }

    override fun setupView() {
        // NOT USED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so cart updates stop reaching this sheet
        // once its view is destroyed.
        viewModel.cartLiveData.observe(viewLifecycleOwner, CartObserver(this))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheetDialog.setOnShowListener(
            ExpandedBehaviorListener(bottomSheetDialog, this@CartBottomSheetDialogFragment,
                {
                    // The lambda's result is true whenever scrollY is not zero. If the content or
                    // its swipeRefreshLayout is null, the safe call yields null, and null != 0 is
                    // also true.
                    val swipeRefreshLayout = sheetContentView?.swipeRefreshLayout
                    swipeRefreshLayout?.scrollY != 0
                })
            )
        return bottomSheetDialog
    }

    override fun onDestroyViewCleanup() {
        // Unlike onDestroyView, this clears a field only when its dialog is showing; a dialog that
        // exists but is hidden keeps its reference.
        if(checkoutDialog?.isShowing == true){
            checkoutDialog?.dismiss()
            checkoutDialog = null
        }

        if (deleteCartItemDialog?.isShowing == true){
            deleteCartItemDialog?.dismiss()
            deleteCartItemDialog = null
        }
    }

    override fun createContentView(inflater: LayoutInflater): View {
        // On API 30 and above, the width comes from the context's display via getRealMetrics, and
        // the !! throws if that context has no display. Older levels read the activity's default
        // display through the deprecated getMetrics.
        val deviceWidth = if (Build.VERSION.SDK_INT >= 30) {
            val metrics = DisplayMetrics()
            requireContext().display!!.getRealMetrics(metrics)
            metrics.widthPixels
        } else {
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
            metrics.widthPixels
        }
        // The measured width in pixels is passed as spanCount. The callbacks capture this
        // fragment, so they act on its current viewModel and dialogs each time they fire.
        val cartView = CartView(
            requireContext(),
            languageManager,
            false,
            spanCount = deviceWidth,
            currencyManager = preferences,
            onItemAction = { cartItem ->
                navigate(ActionCartBottomSheetDialogFragmentToProductDetailFragment(
                    productId = cartItem.productId,
                    isSalable = cartItem.isSalable,
                    title = cartItem.name,
                    quantity = "1",
                    shouldSetResult = false
                ))
            },
            onQuantityChanged = { cartItem, quantity, onResponse ->
                viewModel.requestPutCartItemQuantity(cartItem, quantity, onResponse)
            },
            onItemDelete = { cartItem ->
                if (deleteCartItemDialog == null) {
                    // Confirming the dialog deletes only the item that was tapped when the dialog
                    // was built.
                    deleteCartItemDialog = DeleteCartItemDialog(
                        requireContext(),
                        languageManager,
                        onConfirm = {
                            viewModel.requestDeleteCartItem(cartItem)
                        }
                    ).also {
                        it.setOnDismissListener(
                            CartItemDismissListener(this)
                        )
                        it.show()
                    }
                }
            },
            onIncrementAction = {
                if (deleteAllItemsDialog == null) {
                    // A tap is ignored while a delete-all confirmation already exists; confirming
                    // it calls requestRemoveAllItems.
                    deleteAllItemsDialog = DeleteAllItemsDialog(
                        requireContext(),
                        languageManager,
                        onConfirm = {
                            viewModel.requestRemoveAllItems()
                        }
                    ).also {
                        it.setOnDismissListener(
                            AllItemsDismissListener(this)
                        )
                        it.show()
                    }
                }
            },
            onDecrementAction = {
                if (viewModel.settingRepository.isLoggedIn()) {
                    // A logged-in user goes straight to address selection, and only when a cart is
                    // loaded. The begin-checkout analytics event is logged before the navigation
                    // is attempted.
                    val cart = viewModel.cartManager.cart
                    if (cart != null) {
                        analytics.checkoutEvents.logBeginCheckout(cart)
                        val nextFragment = AddressFragment.Companion.Mode.SelectAddressForCheckout(cart)
                        // Navigation throws if this action is not valid from the current
                        // destination; runCatching swallows that, so the tap then does nothing.
                        runCatching {
                            findNavController().navigate(ActionCartBottomSheetDialogFragmentToAddressFragment(nextFragment))
                        }
                    }
                } else {
                    // A user who is not logged in gets a single options dialog, and each of its
                    // three choices emits "tab_cart" before acting.
                    if (checkoutDialog == null){
                        checkoutDialog = CheckoutOptionsView(requireContext(), languageManager,
                            onExistingCustomerClick =
                            {
                                manager.emitNavigationEvent("tab_cart")
                                ensureUserLogin(this) {
                                    // Once login succeeds, the flag is set and the cart is fetched
                                    // again, so the sheet shows the logged-in user's cart.
                                    cartUpdated = true
                                    viewModel.requestCart()
                                }
                            },
                            onNewCustomerClick =
                            {
                                manager.emitNavigationEvent("tab_cart")
                                val cart = viewModel.cartManager.cart
                                if (cart != null) {
                                    // New customers open the address editor in NewUserCheckout
                                    // mode.
                                    val mode = EditAddressFragment.Companion.Mode.NewUserCheckout(cart)
                                    runCatching {
                                        findNavController().navigate(ActionCartBottomSheetDialogFragmentToEditAddressFragment(mode))
                                    }
                                }
                            },
                            onGuestClick = {
                                manager.emitNavigationEvent("tab_cart")
                                val cart = viewModel.cartManager.cart
                                if (cart != null) {
                                    // The guest choice opens the same editor in
                                    // SelectAddressForCheckout mode. If no cart is loaded, nothing
                                    // happens.
                                    val mode = EditAddressFragment.Companion.Mode.SelectAddressForCheckout(cart)
                                    runCatching {
                                        findNavController().navigate(ActionCartBottomSheetDialogFragmentToEditAddressFragment(mode))
                                    }
                                }
                            },
                        )
                        checkoutDialog?.setOnDismissListener(
                            CheckoutDismissListener(this)
                        )
                        checkoutDialog?.show()
                    }
                }
            },
            onPromoCodeEntered = { promoCode ->
                viewModel.requestApplyPromoCode(promoCode)
            },
            startShoppingAction = {
                findNavController().navigateUp()
            },
            onScrollAction = {
                // Scrolling the list or applying a code closes the soft keyboard.
                view?.let { ViewCompat.getWindowInsetsController(it)?.hide(WindowInsetsCompat.Type.ime()) }
            },
            retryAction = {
                viewModel.requestCart()
            }
        )

        titleView?.text = localized("Cart")
        // If no cart is cached, the fetch result reaches the view only through the observer. A
        // cached cart is drawn immediately and logged as a cart view.
        val cart = viewModel.cartManager.cart
        if (cart == null) {
            viewModel.requestCart()
        } else {
            cartView.showCart(cart)
            analytics.cartEvents.logCartView(cart)
            // The cart is passed to showCart first, and then the empty state or the data state is
            // chosen by item count. A cart with zero items therefore shows the empty state.
            if (cart.items.isEmpty()) {
                cartView.showEmpty()
            } else {
                cartView.showData()
            }
        }

        return cartView
    }
}
