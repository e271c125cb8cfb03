/*
 * Shows an address form whose behaviour is chosen by a parcelable Mode taken from the navigation
 * arguments. That mode also goes, with a localized error message, into the view model. The mode
 * decides whether the form starts prefilled and whether the customer counts as new. When the form
 * hands back an address, the mode picks one of three paths: return it as a fragment result,
 * navigate on with the cart, or save it through the view model. Saves come back through the view
 * model's addedAddress and editedAddress, which post a result under
 * EDIT_ADDRESS_FRAGMENT_REQUEST_KEY and pop the back stack.
 */
package com.gardavan.app.presentation.ui.screen.address.edit

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.localized
import androidx.core.os.bundleOf
import androidx.navigation.fragment.navArgs
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.Area
import com.gardavan.app.core.entity.Cart
import com.gardavan.app.presentation.ui.screen.address.edit.sub.ChooseAreaDialog
import app.ui.controller.CartController
import kotlinx.parcelize.Parcelize
import listeners.AddressSelectedNavigation
import app.ui.listeners.AreasObserver
import listeners.Attribute
import app.ui.listeners.EditAddressDismissListener
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.BaseVmViewStateFragment

class EditAddressFragment : BaseVmViewStateFragment() {
    /**
     * Built on first access with the navigation mode and a localized fallback error text, so
     * navArgs must already be readable at that point.
     */
    override val viewModel: EditAddressViewModel by viewModel {
        parametersOf(localized("An error occurred while processing the request."), navArgs.mode)
    }

    /**
     * Set to true in onAreaSelected when the area list has not been loaded yet; no code in this
     * class resets it.
     */
    var areasPending: Boolean = false
    /**
     * Holds the open area picker; showAreaDialog creates a new one only while this is null, so at
     * most one picker is built at a time.
     */
    var areaDialog: ChooseAreaDialog? = null
    private val navArgs by navArgs<Attribute>()

    /** The edit form keeps its view, and what was typed, across navigation. */
    override fun shouldKeepView() = true
    /**
     * Resolved from Koin only when createView first reads it as the form's field validator.
     */
    private val addressServiceLazy = lazy {
        get<CartController>()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        // The edit-address branches of NavigationResultObserver and FragmentResultObserver, written
        // here as lambdas so this screen does not reach the home screen their other branches name.
        // The created address goes back only in AddAndSetResult mode; the list is always refreshed.
        viewModel.addedAddress.observe(viewLifecycleOwner) { createdOrEdited ->
            val resultBundle = Bundle(0)
            // In the other save mode, EditOrAdd, the saved address goes through editedAddress
            // instead and is never put in the bundle.
            if (viewModel.mode == Mode.AddAndSetResult) {
                resultBundle.putParcelable(CREATED_ADDRESS_BUNDLE_RESULT_KEY, createdOrEdited)
            }
            resultBundle.putBoolean("Add_Or_Edit_Address_Bundle_Key", true)
            setFragmentResult(EDIT_ADDRESS_FRAGMENT_REQUEST_KEY, resultBundle)
            popBackStack()
        }
        // An edit reports only the refresh flag, with no address attached.
        viewModel.editedAddress.observe(viewLifecycleOwner) {
            setFragmentResult(EDIT_ADDRESS_FRAGMENT_REQUEST_KEY, bundleOf("Add_Or_Edit_Address_Bundle_Key" to true))
            popBackStack()
        }
        viewModel.areas.observe(viewLifecycleOwner, AreasObserver(this))
    }

    override fun onDestroyViewCleanup() {
        // Only a dialog still on screen is dismissed and dropped here; the null check in
        // showAreaDialog relies on this field.
        areaDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
                areaDialog = null
            }
        }
    }

    override fun createView(inflater: LayoutInflater): View {
        // Read once here; every lambda below captures this value, so later mode changes do not
        // reach this view.
        val mode = viewModel.mode
        return EditAddressView(
            context = requireContext(),
            localizationManager = localeManager,
            user = viewModel.settingRepository.getCustomer(),
            newCustomer =
                when (mode) {
                    is Mode.EditOrAdd -> false
                    is Mode.SetResult -> mode.baseAddress?.password != null
                    is Mode.SelectAddressForCheckout -> false
                    is Mode.NewUserCheckout -> true
                    // AddAndSetResult is an object, so it is matched by equality rather than with
                    // is.
                    Mode.AddAndSetResult -> false
                },
            address =
                when (mode) {
                    is Mode.EditOrAdd -> mode.baseAddress
                    is Mode.SetResult -> mode.baseAddress
                    is Mode.SelectAddressForCheckout -> null
                    is Mode.NewUserCheckout -> null
                    // Only EditOrAdd and SetResult prefill the form; for example, SetResult(null)
                    // opens it empty.
                    Mode.AddAndSetResult -> null
                },
            editTextsValidator = addressServiceLazy.value,
            emailEnabled =
                viewModel.settingRepository.isLoggedIn(),
            onAreaSelected = {
                viewModel.areas.value?.let { showAreaDialog(it) } ?: run {
                    areasPending = true
                    (contentView as EditAddressView?)?.showProgress(true)
                    viewModel.requestAreas()
                }
            },
            onAddressSelected = { address ->
                when (mode) {
                    is Mode.SetResult -> {
                        // SetResult returns the chosen address directly to the caller, without
                        // saving it.
                        val resultBundle = bundleOf(Pair(CREATED_ADDRESS_BUNDLE_RESULT_KEY, address))
                        setFragmentResult(EDIT_ADDRESS_FRAGMENT_REQUEST_KEY, resultBundle)
                        popBackStack()
                    }

                    is Mode.SelectAddressForCheckout ->
                        navigate(
                            AddressSelectedNavigation(
                                cart = mode.cart,
                                address = address,
                            ),
                        )

                    is Mode.EditOrAdd -> viewModel.saveAddress(address)
                    is Mode.NewUserCheckout ->
                        navigate(
                            AddressSelectedNavigation(
                                cart = mode.cart,
                                address = address,
                            ),
                        )

                    // Both saving modes finish later, in the addedAddress or editedAddress
                    // observer, not here.
                    Mode.AddAndSetResult -> viewModel.saveAddress(address)
                }
            },
            onDone = {
                findNavController().navigateUp()
            },
        )
    }

    /**
     * Does nothing while a picker already exists, even if the areas list has changed.
     */
    fun showAreaDialog(areas: List<Area.Item>) {
        if (areaDialog == null) {
            areaDialog =
                ChooseAreaDialog(
                    context = requireContext(),
                    localizationManager = localeManager,
                    height =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // The picker is 80% of the screen height; for example, 2400 px gives
                            // 1920 after toInt truncation.
                            requireContext()
                                .resources.displayMetrics.heightPixels * 0.8
                        } else {
                            // Before API 30 the height comes from the activity's default display,
                            // filled into a fresh DisplayMetrics.
                            DisplayMetrics().run {
                                requireActivity()
                                    .windowManager
                                    .defaultDisplay
                                    .getMetrics(this)
                                0.8 * this.heightPixels
                            }
                        }.toInt(),
                    areas = areas,
                    selectedCallback = {
                        (contentView as EditAddressView?)?.selectArea(it)
                    },
                ).apply {
                    // The dismiss listener gets the fragment itself, so it can act on the
                    // fragment's state.
                    setOnDismissListener(EditAddressDismissListener(this@EditAddressFragment))
                    show()
                }
        }
    }

    companion object {
        /**
         * Parcelable so a mode can travel inside navigation arguments and bundles.
         */
        @Parcelize
        sealed class Mode : Parcelable {
            @Parcelize
            data class SetResult(val baseAddress: Address.Item?) : Mode()

            @Parcelize
            data class SelectAddressForCheckout(val cart: Cart) : Mode()

            @Parcelize
            data class NewUserCheckout(val cart: Cart) : Mode()

            @Parcelize
            data class EditOrAdd(val baseAddress: Address.Item?) : Mode()

            @Parcelize
            object AddAndSetResult : Mode()
        }

        /**
         * Used both for the results this screen posts and, by listeners, to receive them.
         */
        const val EDIT_ADDRESS_FRAGMENT_REQUEST_KEY = "Edit_Address_Fragment_Request_Key"

        /**
         * Holds an Address.Item only for SetResult picks and AddAndSetResult saves.
         */
        const val CREATED_ADDRESS_BUNDLE_RESULT_KEY = "Created_Address_Bundle_Key"
    }
}
