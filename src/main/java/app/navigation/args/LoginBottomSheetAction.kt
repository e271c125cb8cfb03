/*
 * Describes the global navigation action to the login bottom sheet, carrying one StartingPage
 * argument; equality, hash and string form all depend only on that value.
 */
package app.navigation.args

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.gardavan.app.R
import com.gardavan.app.presentation.ui.screen.login.StartingPage
import java.io.Serializable

class LoginBottomSheetAction(
    val `startingPage`: StartingPage,
) : NavDirections {
    override val actionId: Int = R.id.action_global_loginBottomSheetDialogFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The branch is chosen from StartingPage's class at runtime. A Parcelable type goes
            // through putParcelable; otherwise a Serializable one goes through putSerializable
            // under the same "startingPage" key, and Kotlin enums qualify through java.lang.Enum.
            if (Parcelable::class.java.isAssignableFrom(StartingPage::class.java)) {
                result.putParcelable("startingPage", this.startingPage as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(StartingPage::class.java)) {
                result.putSerializable("startingPage", this.startingPage as Serializable)
            } else {
                // Reached only when the type is neither, and the failure surfaces when arguments
                // is read, not when the action is constructed.
                throw UnsupportedOperationException(StartingPage::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override fun hashCode(): Int = startingPage.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LoginBottomSheetAction) return false
        if (startingPage != other.startingPage) return false

        return true
    }

    override fun toString(): String =
        "ActionGlobalLoginBottomSheetDialogFragment(startingPage=${this.startingPage})"
}
