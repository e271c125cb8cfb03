package store

/** Base of the app's small in-memory stores; T is the kind of value a store keeps. */
open class BaseStore<T>
