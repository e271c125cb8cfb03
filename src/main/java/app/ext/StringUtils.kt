package app.ext

object StringUtils {

    @JvmStatic
    fun concat(first: String?, second: String?): String = first + second

    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean =
        text.startsWith(prefix, ignoreCase)

    /** True when prefix stands in text at index start. */
    @JvmStatic
    fun startsWithAt(text: String, prefix: String, start: Int, ignoreCase: Boolean): Boolean =
        text.startsWith(prefix, start, ignoreCase)
}
