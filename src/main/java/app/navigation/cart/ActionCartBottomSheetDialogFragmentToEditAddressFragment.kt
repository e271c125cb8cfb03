/*
 * Describes the navigation step from the cart bottom sheet to the edit address screen, carrying
 * one mode value. Each read of arguments builds a new Bundle holding it under the key "mode".
 */
package app.navigation.cart

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gardavan.app.R
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment.Companion.Mode
import java.io.Serializable

public data class ActionCartBottomSheetDialogFragmentToEditAddressFragment(
  public val mode: Mode
) : NavDirections {
  public override val actionId: Int =
      R.id.action_cartBottomSheetDialogFragment_to_editAddressFragment

  public override val arguments: Bundle
    @SuppressWarnings("CheckResult")
    get() {
      val result = Bundle()
      // Parcelable is tested first, so a Mode that is both is stored as a Parcelable.
      if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
        result.putParcelable("mode", this.mode as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
        result.putSerializable("mode", this.mode as Serializable)
      } else {
        // This is reached only when Mode implements neither interface, and then every read of
        // arguments throws instead of returning.
        throw UnsupportedOperationException(Mode::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
