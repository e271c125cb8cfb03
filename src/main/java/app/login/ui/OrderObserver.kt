package app.login.ui

import androidx.lifecycle.Observer
import app.login2.LoginCredentials
import com.gardavan.app.presentation.ui.screen.login.LoginBottomSheetDialogFragment
import com.gardavan.app.presentation.ui.screen.login.LoginBottomSheetDialogView

/**
 * When the login after a sign-up fails, the login page is shown filled with the new credentials.
 */
class OrderObserver(private val fragment: LoginBottomSheetDialogFragment) : Observer<LoginCredentials> {
    override fun onChanged(value: LoginCredentials) {
        (fragment.contentView as LoginBottomSheetDialogView?)?.fillLoginProperty(value)
    }
}
