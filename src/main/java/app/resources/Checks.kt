package app.resources

/**
 * Argument checks: checkNotNull throws NullPointerException for null and returns the value.
 */
object Checks {
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException("null reference")
}
