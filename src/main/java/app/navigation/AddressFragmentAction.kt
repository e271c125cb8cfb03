/*
 * Navigation directions that carry an address-screen mode from the navigator fragment to the
 * address fragment. The mode is packed into a new Bundle under the key "mode" each time arguments
 * is read. Equality, hashing and toString depend only on that mode.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gardavan.app.R
import com.gardavan.app.presentation.ui.screen.address.AddressFragment
import java.io.Serializable

class AddressFragmentAction(val mode: AddressFragment.Companion.Mode) : NavDirections {
	override val actionId: Int = R.id.action_navigatorFragment_to_addressFragment

	@Suppress("UNCHECKED_CAST")
	override val arguments: Bundle
		get() {
			val result = Bundle()
			// The test is on the declared Mode class, not the instance. A Kotlin enum takes the
			// Serializable branch because java.lang.Enum implements Serializable.
			if (Parcelable::class.java.isAssignableFrom(AddressFragment.Companion.Mode::class.java)) {
				result.putParcelable("mode", this.mode as Parcelable)
			} else if (Serializable::class.java.isAssignableFrom(AddressFragment.Companion.Mode::class.java)) {
				result.putSerializable("mode", this.mode as Serializable)
			} else {
				throw UnsupportedOperationException(AddressFragment.Companion.Mode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
			}
			return result
		}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || this::class != other::class) return false

		other as AddressFragmentAction

		if (mode != other.mode) return false

		return true
	}

	override fun hashCode(): Int {
		return mode.hashCode()
	}

	override fun toString(): String {
		return "ActionNavigatorFragmentToAddressFragment(mode=$mode)"
	}


}
