/*
 * Tests at runtime whether a value, null included, belongs to T.
 */
package type

interface TypeCheck<out T : Any> {
    fun isInstance(value: Any?): Boolean

    override fun hashCode(): Int
}
