/*
 * Builds the account tab of the navigator screen as a ProfileMenuView whose callbacks open the
 * profile, address list, order history and wishlist destinations, or ask for confirmation before
 * logging out. Both view models are shared through Koin with the host activity. The
 * NavigatorViewModel has its tab index reset to 0 whenever the AccountViewModel state emits, and
 * the AccountViewModel receives the logout request. The logout prompt is held in dialog so
 * repeated taps open only one, and it is dismissed when the view is torn down.
 */
package com.gardavan.app.presentation.ui.screen.navigator.fragments.account

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.navigation.AddressFragmentAction
import app.navigation.NavigatorViewModel
import app.presentation.listeners.AccountDismissListener
import app.presentation.listeners.AccountViewModel
import app.presentation.listeners.ProfileMenuView
import app.ui.BaseVmViewStateFragment
import app.ui.StateFragmentViewModel
import com.gardavan.app.R
import com.gardavan.app.presentation.ui.screen.address.AddressFragment
import com.gardavan.app.presentation.ui.screen.navigator.fragments.account.sub.LogoutPromptDialog
import androidx.navigation.ActionOnlyNavDirections as NavigateCommand
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import androidx.appcompat.widget.localized

class AccountFragment : BaseVmViewStateFragment() {

    private val sharedViewModel: NavigatorViewModel by sharedViewModel()

    /** The same activity-scoped navigator view model, as FragmentObserver reads it. */
    @JvmField
    val navigatorViewModelLazy: Lazy<NavigatorViewModel> = sharedViewModel()

    /**
     * Koin passes a localized error message as the only creation parameter; since the instance is
     * activity-scoped, the parameter applies only when it is first created.
     */
    override val viewModel: AccountViewModel by sharedViewModel {
        parametersOf(localized("An error occurred while processing the request."))
    }

    override val stateViewModel: StateFragmentViewModel get() = viewModel

    override fun shouldKeepView() = true

    /**
     * Holds the logout prompt built by signOutAction and stays null until the first sign-out tap.
     */
    var dialog: Dialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val state = viewModel.state
        // Every state emission, whatever its value, sets the navigator's tab index to 0.
        state.observe(viewLifecycleOwner) {
            sharedViewModel.tabIndexLiveData.value = 0
        }
    }

    override fun createView(inflater: LayoutInflater): View {
        return ProfileMenuView(
            context = requireContext(),
            localizationManager = localeManager,
            accountAction = {
                navigate(NavigateCommand(R.id.action_navigatorFragment_to_profileFragment))
            },
            addressAction = {
                navigate(AddressFragmentAction(AddressFragment.Companion.Mode.ViewAddresses))
            },
            ordersAction = {
                navigate(NavigateCommand(R.id.action_navigatorFragment_to_orderHistoryFragment))
            },
            wishlistAction = {
                navigate(NavigateCommand(R.id.action_navigatorFragment_to_wishlistFragment))
            },
            signOutAction = {
                if (dialog == null) {
                    // Reached only while dialog is null, so a tap while a prompt is held opens
                    // nothing; confirming calls requestLogout on the shared view model.
                    dialog = LogoutPromptDialog(
                        context = requireContext(),
                        localizationManager = localeManager,
                        onConfirm = { viewModel.requestLogout() }
                    ).also {
                        it.setOnDismissListener(AccountDismissListener(this))
                        it.show()
                    }
                }
            },
            retryAction = {}
        )
    }

    override fun onDestroyViewCleanup() {
        dialog?.let {
            // The field is cleared only when the dialog was still showing; an already dismissed
            // dialog stays referenced.
            if (it.isShowing) {
                it.dismiss()
                dialog = null
            }
        }
    }
}
