/*
 * Covariant sub-interface of TypeBase that declares no members.
 */
package type

interface ValueType<out V : Any> : TypeBase<V>
