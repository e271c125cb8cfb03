/*
 * Turns configurable dp values into pixels, looking each key up under a "dp." prefix.
 */
package style

import app.ext.StringUtils
import app.support.AndroidHelpers
import app.support.Configuration2

object DimensionResolver {

    object DimensionDefaults {
        @JvmStatic
        fun baseDp(): Int = AndroidHelpers.dpToPx(20)

        @JvmStatic
        fun halfBaseDp(): Int = baseDp() / 2
    }

    fun getResourceDimension(key: String, defaultValue: Int): Int = getDp(key, defaultValue)
    fun dimension(key: String, defaultValue: Int): Int = getDp(key, defaultValue)

    @JvmStatic
    fun getDp(key: String, defaultValue: Int): Int {
        val tossKey = StringUtils.concat("dp.", key)
        return AndroidHelpers.dpToPx(Configuration2.getInteger(defaultValue, tossKey).toInt())
    }

}

/** DimensionResolver.getDp under the name some views import. */
fun getDp(key: String, defaultValue: Int): Int = DimensionResolver.getDp(key, defaultValue)
