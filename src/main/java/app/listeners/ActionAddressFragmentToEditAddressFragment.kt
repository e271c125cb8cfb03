/*
 * Describes the navigation action from the address screen to the edit-address screen, with one
 * argument, mode. Each read of arguments builds a new Bundle that stores mode as Parcelable if
 * possible, else as Serializable.
 */
package app.listeners

import android.os.Bundle
import android.os.Parcelable
import com.gardavan.app.R
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment.Companion.Mode
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionAddressFragmentToEditAddressFragment(
    val mode: Mode
) : NavDirections {
    override val actionId: Int get() = R.id.action_addressFragment_to_editAddressFragment

	@Suppress("UNCHECKED_CAST")
    override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
                result.putParcelable("mode", this.mode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
                result.putSerializable("mode", this.mode as Serializable)
            } else {
                // Reached only if Mode implements neither interface, and then on every read.
                throw UnsupportedOperationException(
                        Mode::class.java.name +
                                " must implement Parcelable or Serializable or must" +
                                " be an Enum.")
            }
            return result
        }
}
