package hashing

object HashHelper {
    /** Adds the hash of [value] to [hash], then multiplies by [multiplier], as a data class hashCode step. */
    @JvmStatic
    fun combine(value: String, hash: Int, multiplier: Int): Int = (hash + value.hashCode()) * multiplier
}
