package store

/**
 * Holds one value in memory for the app's lifetime.
 */
open class BaseStore<T> {
    var value: T? = null
}
