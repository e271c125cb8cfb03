package c0

/**
 * Joins a host and the path segments after it into one URL, with a single '/' between parts;
 * empty segments are skipped.
 */
object e_2 {
    @JvmStatic
    fun a(host: String, vararg segments: String): String =
        (listOf(host.trimEnd('/')) + segments.filter { it.isNotEmpty() }.map { it.trim('/') })
            .joinToString("/")
}
