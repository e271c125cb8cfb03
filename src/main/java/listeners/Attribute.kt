/*
 * Reads EditAddressFragment's mode back out of its argument bundle, and fails with
 * IllegalArgumentException when it is missing or null.
 */
package listeners

import android.os.Bundle
import androidx.navigation.NavArgs
import com.gardavan.app.presentation.ui.screen.address.edit.EditAddressFragment.Companion.Mode

/**
 * The navigation arguments of EditAddressFragment: the mode it was opened in.
 */
data class Attribute(val mode: Mode) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): Attribute {
            // The class loader is set first so that the Parcelable Mode can be unmarshalled from
            // the bundle.
            bundle.classLoader = Attribute::class.java.classLoader
            val mode = bundle.getParcelable<Mode>("mode")
                ?: throw IllegalArgumentException("Required argument \"mode\" is missing or null")
            return Attribute(mode)
        }
    }
}
