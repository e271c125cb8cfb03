package login

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import com.gardavan.app.presentation.ui.screen.login.LoginBottomSheetDialogFragment

/**
 * After a login the screen that asked for it gets a logged-in result and the sheet closes.
 */
class LoginSuccessObserver(private val fragment: LoginBottomSheetDialogFragment) : Observer<Any> {
    override fun onChanged(value: Any) {
        fragment.setFragmentResult(
            "req_key_user_login_state",
            bundleOf("bundle_key_is_user_logged_in" to true)
        )
        fragment.dismiss()
    }
}
