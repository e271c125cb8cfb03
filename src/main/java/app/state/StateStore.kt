/*
 * Wraps a private mutable map from Any keys to Any values.
 */
package app.state

class StateStore {

    private var map = mutableMapOf<Any, Any>()
}
