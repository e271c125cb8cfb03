/*
 * Reads the address screen's required mode argument from a Bundle. fromBundle rejects a missing
 * key, an unsupported type and a null value, so a built AddressFragmentArgs always holds a
 * non-null mode.
 */
package app.listeners

import android.os.Bundle
import android.os.Parcelable
import com.gardavan.app.presentation.ui.screen.address.AddressFragment.Companion.Mode
import androidx.navigation.NavArgs
import java.io.Serializable

data class AddressFragmentArgs(
    val mode: Mode
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(

            bundle: Bundle
        ): AddressFragmentArgs {
            // The app's class loader is needed to rebuild a Parcelable or Serializable Mode.
            bundle.setClassLoader(AddressFragmentArgs::class.java.classLoader)
            val __mode : Mode?
            if (bundle.containsKey("mode")) {
                if (Parcelable::class.java.isAssignableFrom(Mode::class.java)
                    || Serializable::class.java.isAssignableFrom(Mode::class.java)
                )
                    __mode = bundle.get("mode") as Mode?
                else
                    throw UnsupportedOperationException(
                        Mode::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                // The key can exist with a null value, which the non-null field does not accept.
                if (__mode == null) {
                    throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                }
            } else {
                // Unlike an optional argument, mode has no fallback value.
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            }
            return AddressFragmentArgs(
                mode = __mode
            )
        }
    }
}
