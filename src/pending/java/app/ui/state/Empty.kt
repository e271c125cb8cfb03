package app.ui.state

import marker.StateMarker

/**
 * Wraps a StateMarker as an untyped value that prints as Empty[value].
 */
class Empty(marker : StateMarker) {

    @JvmField
    val value: Any = marker

    override fun toString(): String {
        return "Empty[$value]"
    }
}
