/*
 * Hosts the profile screen: it builds a ProfileView whose save, field-change and retry callbacks
 * call into the Koin-injected ProfileViewModel, and it observes profileState with a
 * ProfileObserver once the view exists. The password dialog is held in a field shared by the save
 * callback and view teardown, so a new ChangePasswordView is created only while that field is
 * null.
 */
package com.gardavan.app.presentation.ui.screen.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.ui.BaseVmViewStateFragment
import observer.ProfileObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import password.ChangePasswordView
import app.profile.ProfileDismissListener
import app.profile.ProfileView

class ProfileFragment : BaseVmViewStateFragment() {

    var dialog: ChangePasswordView? = null
    override val viewModel: ProfileViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the subscription to the view, so it ends when the
        // view is destroyed rather than when the fragment is.
        viewModel.profileState.observe(viewLifecycleOwner, ProfileObserver(this, 2))
    }

    override fun shouldKeepView() = true

    /**
     * onFieldsChanged reorders its name, email, telephone arguments into editProfile's email, name,
     * telephone order and passes null for every password field.
     */
    override fun createView(inflater: LayoutInflater) = ProfileView(
        context = requireContext(),
        localizationManager = localeManager,
        onSaveAction = {
            if (dialog == null) {
                // The callback receives the three password fields and, only when profileState
                // already holds a customer, sends them together with that customer's email, name
                // and phone; with no loaded profile no edit is sent, but the dialog is still
                // dismissed.
                dialog = ChangePasswordView(requireContext(), localeManager,  { oldPassword, newPassword, confirmPassword ->
                    viewModel.profileState.value?.let {
                        viewModel.editProfile(
                            it.email,
                            // Falls back to "." when the customer has no name set
                            it.firstName ?: it.lastName ?: ".",
                            it.phone,
                            oldPassword,
                            newPassword,
                            confirmPassword
                        )
                    }

                    dialog?.dismiss()
                }).apply {
                    setOnDismissListener(ProfileDismissListener(this@ProfileFragment))
                    show()
                }
            }
        },
        onFieldsChanged = { name, email, telephone ->
            viewModel.editProfile(email, name, telephone, null, null, null)
        },
        retryAction = {
            viewModel.requestProfile()
        }
    )

    override fun onDestroyViewCleanup() {
        // The field is cleared only when the dialog is showing, so a dialog that exists but is
        // hidden stays referenced.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            dialog = null
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
