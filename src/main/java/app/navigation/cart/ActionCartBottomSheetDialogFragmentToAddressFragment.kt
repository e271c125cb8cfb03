/*
 * Describes the navigation step from the cart bottom sheet to the address screen, carrying one
 * mode value. Each read of arguments builds a new Bundle holding that value under the key "mode".
 */
package app.navigation.cart

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gardavan.app.R
import com.gardavan.app.presentation.ui.screen.address.AddressFragment.Companion.Mode
import java.io.Serializable

public data class ActionCartBottomSheetDialogFragmentToAddressFragment(
  public val mode: Mode
) : NavDirections {
  public override val actionId: Int = R.id.action_cartBottomSheetDialogFragment_to_addressFragment

  public override val arguments: Bundle
    @SuppressWarnings("CheckResult")
    get() {
      val result = Bundle()
      // The branch depends on the declared class Mode, not on the instance. An enum takes the
      // Serializable branch because Java enums are Serializable.
      if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
        result.putParcelable("mode", this.mode as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
        result.putSerializable("mode", this.mode as Serializable)
      } else {
        throw UnsupportedOperationException(Mode::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
