package app.ui.callback

/**
 * Holds an optional close handler that receives a T; it defaults to null.
 */
data class Callbacks<T>(val onClose: ((T) -> Unit)? = null)
