/*
 * Rebuilds the login dialog's navigation argument from a Bundle: fromBundle reads the required
 * startingPage entry and wraps it in this data class. A missing key, a null value or a
 * StartingPage type that cannot live in a Bundle each throws instead of falling back to a default.
 */
package app.login.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.gardavan.app.presentation.ui.screen.login.StartingPage
import java.io.Serializable

data class LoginBottomSheetDialogFragmentArgs(
    val startingPage: StartingPage
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginBottomSheetDialogFragmentArgs {
            // The class loader is set before any read so a Parcelable StartingPage can be
            // unmarshalled with this app's classes.
            bundle.classLoader = LoginBottomSheetDialogFragmentArgs::class.java.classLoader
            val __startingPage : StartingPage?
            if (bundle.containsKey("startingPage")) {
                // A Bundle can hold StartingPage only as Parcelable or Serializable (enums count
                // as Serializable); any other type is rejected with UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(StartingPage::class.java)
                    || Serializable::class.java.isAssignableFrom(StartingPage::class.java)) {
                    __startingPage = bundle.get("startingPage") as StartingPage?
                    if (__startingPage == null) {
                        throw IllegalArgumentException("Argument \"startingPage\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(
                        StartingPage::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"startingPage\" is missing and does not have an android:defaultValue")
            }
            return LoginBottomSheetDialogFragmentArgs(__startingPage)
        }
    }
}
