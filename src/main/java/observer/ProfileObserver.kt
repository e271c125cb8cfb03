package observer

import androidx.lifecycle.Observer
import app.checkout2.Customer
import app.profile.ProfileView
import com.gardavan.app.presentation.ui.screen.profile.ProfileFragment

/**
 * Shows the loaded or saved customer in the profile form.
 */
class ProfileObserver(private val fragment: ProfileFragment, private val kind: Int) :
    Observer<Customer.CustomerDetails> {
    override fun onChanged(value: Customer.CustomerDetails) {
        (fragment.contentView as ProfileView?)?.setCustomer(value)
    }
}
