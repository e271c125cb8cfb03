/*
 * Shows the shopping cart inside the navigator and turns the cart view's callbacks into view-model
 * requests, dialogs and navigation. The view model comes from Koin's sharedViewModel, so it is
 * scoped to the host activity and the cart held by its cartManager outlives this fragment's view.
 * onResume draws that cached cart or requests one, and the LiveData observer set up in
 * onViewCreated handles later updates. Each prompt is kept in a field, so only one of each kind is
 * open at a time, and onDestroyViewCleanup tears them down. Signed-in users go straight to address
 * selection at checkout, while everyone else picks a checkout option first.
 */
package com.gardavan.app.presentation.ui.screen.navigator.fragments.cart

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.localized
import app.cart.ui.CartView
import cartview.CheckoutOptionsDismissListener
import cartview.DeleteAllItemsDismissListener
import cartview.DeleteCartItemDismissListener
import app.presentation.cart.CheckoutOptionsView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import barcode.BarcodeWriter
import com.gardavan.app.data.analytics.Analytics
import com.gardavan.app.presentation.ui.screen.address.AddressFragment
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment
import com.gardavan.app.presentation.ui.screen.navigator.fragments.cart.sub.DeleteAllItemsDialog
import com.gardavan.app.presentation.ui.screen.navigator.fragments.cart.sub.DeleteCartItemDialog
import app.navigation.AddressFragmentAction
import app.navigation.EditAddressFragmentAction
import app.navigation.NavigatorViewModel
import observers.CartObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import app.ui.BaseVmViewStateFragment
import app.ui.StateFragmentViewModel

internal class CartFragment : BaseVmViewStateFragment() {

    /**
     * The localized error text is passed as a constructor parameter, so the view model can report
     * request failures without access to the localizer.
     */
    override val viewModel: CartViewModel by sharedViewModel {
        parametersOf(localized("An error occurred while processing the request."))
    }
    private val navigatorViewModel: NavigatorViewModel by sharedViewModel()
    private val analytics: Analytics by inject()

    /**
     * The base class drives its loading, content and error states from this, so it must return the
     * same instance as viewModel.
     */
    override val stateViewModel: StateFragmentViewModel
        get() = viewModel

    override fun onResume() {
        val cart = viewModel.cartManager.cart
        // With no cached cart, nothing is drawn here and the list waits for the cartLiveData
        // observer to deliver the loaded cart.
        if (cart == null) {
            viewModel.requestCart()
        } else {
            (contentView as CartView?)?.showCart(cart)
            analytics.cartEvents.logCartView(cart)
            // An empty item list switches to the empty state with its start-shopping action
            // instead of showing an empty list.
            if (cart.items.isEmpty()) {
                (contentView as CartView?)?.showEmpty()
            } else {
                (contentView as CartView?)?.showData()
            }
        }
        // The base onResume runs only after the cart state has been applied.
        super.onResume()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // does not stack up across view recreations.
        viewModel.cartLiveData.observe(viewLifecycleOwner, CartObserver(this, 1))
    }

    override fun createView(inflater: LayoutInflater): View {
        // spanCount receives the window width in pixels from getCurrentWindowWidth, for example
        // 1080 on a screen 1080 pixels wide.
        val cartView = CartView(
            context = requireContext(),
            localizationManager = localeManager,
            swipeEnabled = true,
            spanCount = getCurrentWindowWidth(),
            currencyManager = preferences,
            startShoppingAction = {
                navigatorViewModel.emitNavigationEvent("tab_home")
            },
            onItemAction = {
                navigate(
                    BarcodeWriter.newProduct(it.productId, it.isSalable, it.name, false, 24)
                )
            },
            onQuantityChanged = { item, quantity, quantityResponse ->
                viewModel.requestPutCartItemQuantity(item, quantity, quantityResponse)
            },
            onItemDelete = { item ->
                if (deleteCartItemDialog == null) {
                    // The null check keeps repeated delete taps from stacking dialogs, since a new
                    // one opens only while the field is empty.
                    deleteCartItemDialog = DeleteCartItemDialog(requireContext(), localeManager) {
                        viewModel.requestDeleteCartItem(item)
                    }.apply {
                        setOnDismissListener(DeleteCartItemDismissListener(this@CartFragment))
                        show()
                    }
                }
            },
            onIncrementAction = {
                if (deleteAllItemsDialog == null) {
                    // onIncrementAction is wired to the delete-all prompt, which is guarded by its
                    // field in the same way as the single-item prompt.
                    deleteAllItemsDialog = DeleteAllItemsDialog(requireContext(), localeManager) {
                        viewModel.requestRemoveAllItems()
                    }.apply {
                        setOnDismissListener(DeleteAllItemsDismissListener(this@CartFragment))
                        show()
                    }
                }
            },
            onDecrementAction = {
                if (viewModel.settingRepository.isLoggedIn()) {
                    // If no cart is cached yet, the tap does nothing: no analytics event is logged
                    // and no navigation happens.
                    viewModel.cartManager.cart?.let { cart ->
                        analytics.checkoutEvents.logBeginCheckout(cart)
                        navigate(
                            AddressFragmentAction(
                                AddressFragment.Companion.Mode.SelectAddressForCheckout(cart)
                            )
                        )
                    }
                } else {
                    // The options sheet is created only once while the field holds it, which
                    // prevents duplicate sheets from repeated checkout taps.
                    if (checkoutOptionsView == null) {
                        checkoutOptionsView = CheckoutOptionsView(
                            requireContext(),
                            localeManager,
                            onExistingCustomerClick = {
                                ensureUserLogin(
                                    requireParentFragment(),
                                    onSuccess = {
                                        viewModel.mergeCarts()
                                    }
                                )
                            },
                            onNewCustomerClick = {
                                viewModel.cartManager.cart?.let { cart ->
                                    analytics.checkoutEvents.logBeginCheckout(cart)
                                    // New customers go to address entry in the new-user checkout
                                    // mode, carrying the current cart.
                                    navigate(
                                        EditAddressFragmentAction(
                                            EditAddressFragment.Companion.Mode.NewUserCheckout(cart)
                                        )
                                    )
                                }
                            },
                            onGuestClick = {
                                viewModel.cartManager.cart?.let { cart ->
                                    analytics.checkoutEvents.logBeginCheckout(cart)
                                    // Guests also open the address edit screen, but in the
                                    // select-for-checkout mode.
                                    navigate(
                                        EditAddressFragmentAction(
                                            EditAddressFragment.Companion.Mode.SelectAddressForCheckout(cart)
                                        )
                                    )
                                }
                            }
                        ).apply {
                            setOnDismissListener(CheckoutOptionsDismissListener(this@CartFragment))
                            show()
                        }
                    }
                }
            },
            onPromoCodeEntered = { code ->
                viewModel.requestApplyPromoCode(code)
            },
            onScrollAction = {
                // Scrolling the list or applying a code closes the soft keyboard.
                view?.let { ViewCompat.getWindowInsetsController(it)?.hide(WindowInsetsCompat.Type.ime()) }
            },
            retryAction = {
                viewModel.requestCart()
            }
        ).also {
            // The cart view's image subscription joins the fragment's composite so that both are
            // disposed together; a composite that has already been cleared throws instead of
            // quietly leaking the subscription.
            disposables?.let { autoDisposable ->
                val cartImageDisposable = it.cartImageDisposable
                val compositeDisposable = autoDisposable.compositeDisposable
                    ?: throw IllegalStateException("AutoDisposable cleared already!")
                compositeDisposable.add(cartImageDisposable)
            }
        }

        return cartView
    }

    /**
     * A dialog is dismissed and its field cleared only if it is showing; a dialog that is not
     * showing keeps its reference.
     */
    override fun onDestroyViewCleanup() {
        checkoutOptionsView?.let {
            if (it.isShowing) {
                it.dismiss()
                checkoutOptionsView = null
            }
        }
        deleteCartItemDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                deleteCartItemDialog = null
            }
        }
        deleteAllItemsDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                deleteAllItemsDialog = null
            }
        }
    }

    /**
     * Keeping the view lets the created CartView and its scroll position persist across
     * navigation.
     */
    override fun shouldKeepView() = true

    /**
     * These fields are public, so the dismiss listeners outside this class can reach them.
     */
    var deleteCartItemDialog: DeleteCartItemDialog? = null
    var deleteAllItemsDialog: DeleteAllItemsDialog? = null

    var checkoutOptionsView: CheckoutOptionsView? = null

    @Suppress("DEPRECATION")
    private fun getCurrentWindowWidth(): Int {
        // On API 30 and later, the width comes from the context's display through getRealMetrics,
        // and the non-null assertion throws if the context has no display. Older versions read the
        // deprecated default display of the activity's window manager.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = DisplayMetrics()
            requireContext().display!!.getRealMetrics(metrics)
            metrics.widthPixels
        } else {
            val metrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
            metrics.widthPixels
        }
    }
}
