/*
 * A ValueType that is also a no-argument function returning V.
 */
package type

interface NamedValue<out V : Any> : ValueType<V>, Function0<V> {
    fun get(): String
}
