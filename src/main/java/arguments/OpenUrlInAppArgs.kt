package arguments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The web page screen's arguments: the page [url] and an optional [title].
 */
data class OpenUrlInAppArgs(val url: String, val title: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OpenUrlInAppArgs = OpenUrlInAppArgs(
            requireNotNull(bundle.getString("url")) { "Required argument \"url\" is missing" },
            bundle.getString("title")
        )
    }
}
