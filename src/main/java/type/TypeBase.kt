package type

/**
 * Base of the value types over a non-null type T.
 */
interface TypeBase<out T : Any>
