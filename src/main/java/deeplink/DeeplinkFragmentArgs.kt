package deeplink

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The deeplink screen's argument: the link, put under "url" by the global deeplink action.
 */
data class DeeplinkFragmentArgs(val deeplink: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeeplinkFragmentArgs =
            DeeplinkFragmentArgs(requireNotNull(bundle.getString("url")) { "Required argument \"url\" is missing" })
    }
}
