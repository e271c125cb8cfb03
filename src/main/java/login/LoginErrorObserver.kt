package login

import androidx.lifecycle.Observer
import com.gardavan.app.presentation.ui.screen.login.LoginBottomSheetDialogFragment
import com.gardavan.app.presentation.ui.screen.login.LoginBottomSheetDialogView

/**
 * Once the password reset has been requested the sheet goes back to the login page.
 */
class LoginErrorObserver(private val fragment: LoginBottomSheetDialogFragment) : Observer<Any> {
    override fun onChanged(value: Any) {
        (fragment.contentView as LoginBottomSheetDialogView?)?.resetPage()
    }
}
