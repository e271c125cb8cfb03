/*
 * Shows a paged list of addresses whose behaviour depends on a Mode taken from the navigation
 * arguments. In checkout selection a tapped address goes to checkout with the cart, in SetResult
 * it is handed back to the caller, and in ViewAddresses it opens the editor. The view model's
 * paging data feeds the view's adapter, and deletions, refresh triggers or an edit result reload
 * the list. At most one delete dialog is tracked, so it can be dismissed when the view is torn
 * down.
 */
package com.gardavan.app.presentation.ui.screen.address

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.localized
import androidx.core.os.bundleOf
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.Cart
import com.gardavan.app.presentation.extension.handleLoadStates
import com.gardavan.app.presentation.ui.screen.address.AddressFragment.Companion.Mode.SelectAddressForCheckout
import com.gardavan.app.presentation.ui.screen.address.AddressFragment.Companion.Mode.SetResult
import com.gardavan.app.presentation.ui.screen.address.AddressFragment.Companion.Mode.ViewAddresses
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment.Companion.Mode.AddAndSetResult
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment.Companion.Mode.EditOrAdd
import com.gardavan.app.presentation.ui.screen.address.sub.DeleteAddressDialog
import app.listeners.ActionAddressFragmentToCheckoutFragment
import app.listeners.ActionAddressFragmentToEditAddressFragment
import app.listeners.AddressFragmentArgs
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.BaseVmViewStateFragment
import app.ui.StateFragmentViewModel

class AddressFragment : BaseVmViewStateFragment() {

    private val navArgs: AddressFragmentArgs by navArgs()
    /**
     * The mode comes from navArgs, so the arguments must be present the first time the view model
     * is read. Koin supplies these two values to the view model's definition in this order.
     */
    override val viewModel: AddressViewModel by viewModel {
        parametersOf(
            localized("An error occurred while processing the request."),
            navArgs.mode
        )
    }
    /**
     * Non-null only while a delete dialog exists. The dismiss listener clears it so a new dialog
     * can be opened.
     */
    @JvmField var activeDialog: Dialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // submitData suspends, so it runs in the view lifecycle scope. If contentView is not an
        // AddressView, nothing is submitted.
        viewModel.pagingData.observe(viewLifecycleOwner) { pagingData ->
            viewLifecycleOwner.lifecycleScope.launch {
                (contentView as? AddressView)?.let { it.addressAdapter.submitData(pagingData) }
            }
        }
        // The address branch of ActionObserver, written here as a lambda so this screen does not
        // reach the navigator screen its other branch names: a deleted address reloads the list.
        viewModel.deletedAddressId.observe(viewLifecycleOwner) {
            // Invalidating the paging source makes the adapter load again without the deleted
            // address.
            viewModel.pagingSource.invalidate()
        }
        (contentView as? AddressView)?.let { it.handleLoadStates(it.addressAdapter, null, null) }
        // The address branch of FragmentEventObserver, written here as a lambda so this screen does
        // not reach the screens that observer's other branches name.
        viewModel.refreshTrigger.observe(viewLifecycleOwner) {
            (contentView as? AddressView)?.addressAdapter?.refresh()
        }
        // This listener is registered again on each view creation. It removes itself after its
        // first result, so later results are ignored until the view is recreated.
        setFragmentResultListener("Edit_Address_Fragment_Request_Key") { requestKey, bundle ->
            if (bundle.containsKey("Add_Or_Edit_Address_Bundle_Key")) {
                // A true flag means the editor changed data and the list must reload. A false flag
                // leaves the list as it is.
                val isRefresh = bundle.getBoolean("Add_Or_Edit_Address_Bundle_Key")
                if (isRefresh)
                    viewModel.pagingSource.invalidate()
            }
            if (bundle.containsKey("Created_Address_Bundle_Key")) {
                val mode = viewModel.mode
                // The created address is only used in checkout selection. Other modes rely on the
                // refresh flag above.
                if (mode is SelectAddressForCheckout) {
                    val result = bundle.getParcelable<Address.Item>("Created_Address_Bundle_Key")
                    if (result != null) {
                        navigate(
                            ActionAddressFragmentToCheckoutFragment(
                                mode.cart, result
                            )
                        )
                    }
                }
            }
            clearFragmentResultListener(requestKey)
        }
    }

    override fun createView(inflater: LayoutInflater): View {
        val parentContext = requireContext()
        val provider = localeManager
        // On API 30 and later, the width comes from the context's display; checkNotNull throws if
        // the context has no display. Older versions read the activity's default display instead.
        val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = DisplayMetrics()
            checkNotNull(requireContext().display).getRealMetrics(metrics)
            metrics.widthPixels
        } else {
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
        val onItemClick: (Address.Item) -> Unit = { address ->
            val mode = viewModel.mode
            if (mode is SelectAddressForCheckout) {
                navigate(
                    ActionAddressFragmentToCheckoutFragment(
                        mode.cart, address
                    )
                )
            } else if (mode is SetResult) {
                // A caller listening on this request key reads the chosen address under the bundle
                // key.
                setFragmentResult(
                    "AddressFragment_Fragment_Request_Key",
                    bundleOf("Address_List_Bundle_Key" to address)
                )
                // Popping after setting the result returns to the caller, which receives the
                // address.
                popBackStack()
            } else if (mode == ViewAddresses) {
                // ViewAddresses is an object, so an equality check is enough. Passing the address
                // opens the editor on it.
                navigate(ActionAddressFragmentToEditAddressFragment(EditOrAdd(address)))
            }
        }
        // In checkout selection, AddAndSetResult makes the editor return the created address. The
        // listener above then sends that address straight to checkout. Other modes open an empty
        // editor.
        val onAddOrEdit: () -> Unit = {
            if (viewModel.mode is SelectAddressForCheckout)
                navigate(ActionAddressFragmentToEditAddressFragment(AddAndSetResult))
            else
                navigate(ActionAddressFragmentToEditAddressFragment(EditOrAdd(null)))
        }
        val onDeleteAddress: (Address.Item) -> Unit = { address ->
            if (activeDialog == null) {
                val dialog =
                    DeleteAddressDialog(requireContext(), localeManager) {
                        // An address with a null id cannot be deleted and is skipped.
                        address.id?.let { viewModel.requestDeleteAddress(it) }
                    }
                dialog.setOnDismissListener { activeDialog = null }
                dialog.show()
                activeDialog = dialog
            }
        }
        // The mode is read once when the view is built. Every mode other than ViewAddresses passes
        // null for the delete callback.
        val mode = viewModel.mode
        // Deleting is only offered when the list is just being viewed
        return AddressView(
            parentContext,
            provider,
            width,
            onItemClick,
            onAddOrEdit,
            onDeleteAddress.takeIf { mode is ViewAddresses }
        )
    }

    override fun onDestroyViewCleanup() {
        // Dismissing also triggers the dismiss listener, which clears the field as well.
        if (activeDialog?.isShowing == true) {
            activeDialog?.dismiss()
            activeDialog = null
        }
    }

    override val stateViewModel: StateFragmentViewModel get() = viewModel

    companion object {
        const val initialPosition = 0

        /**
         * Parcelable lets a Mode travel in navigation arguments. The cart in
         * SelectAddressForCheckout is carried along to checkout.
         */
        sealed class Mode : Parcelable {
            @Parcelize
            object ViewAddresses : Mode()

            @Parcelize
            data class SelectAddressForCheckout(val cart: Cart) : Mode()

            @Parcelize
            object SetResult : Mode()
        }
    }

    /**
     * Saves the view's list positions; the result is null when the view is absent.
     */
    override fun getSavedState(): Parcelable? =
        (contentView as? AddressView)?.positionsState

    override fun restoreState(savedState: Parcelable?) {
        (contentView as? AddressView)?.also {
            it.positionsState = savedState
        }
    }
}
