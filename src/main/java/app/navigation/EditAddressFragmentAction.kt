/*
 * Navigation directions that carry an edit-address mode from the navigator fragment to the
 * edit-address fragment. The mode is packed into a new Bundle under the key "mode" on every read
 * of arguments. Equality, hashing and toString depend only on that mode.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gardavan.app.R
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment
import java.io.Serializable

class EditAddressFragmentAction(val mode: EditAddressFragment.Companion.Mode) : NavDirections {
	override val actionId: Int = R.id.action_navigatorFragment_to_editAddressFragment

	@Suppress("UNCHECKED_CAST")
	override val arguments: Bundle
		get() {
			val result = Bundle()
			// The branch is chosen from the declared Mode class rather than the runtime value. An
			// enum lands in the Serializable branch because java.lang.Enum implements
			// Serializable.
			if (Parcelable::class.java.isAssignableFrom(EditAddressFragment.Companion.Mode::class.java)) {
				result.putParcelable("mode", this.mode as Parcelable)
			} else if (Serializable::class.java.isAssignableFrom(EditAddressFragment.Companion.Mode::class.java)) {
				result.putSerializable("mode", this.mode as Serializable)
			} else {
				throw UnsupportedOperationException(EditAddressFragment.Companion.Mode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
			}
			return result
		}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || this::class != other::class) return false

		other as EditAddressFragmentAction

		if (mode != other.mode) return false

		return true
	}

	override fun hashCode(): Int {
		return mode.hashCode()
	}

	override fun toString(): String {
		return "ActionNavigatorFragmentToEditAddressFragment(mode=$mode)"
	}


}
