/*
 * The screen states a view can be in; every case except ApiError is a singleton.
 */
package app.ui

sealed class UiState {
    object Loading : UiState()
    object Empty : UiState()
    object Data : UiState()
    object NetworkError : UiState()
    data class ApiError(@JvmField val message: String) : UiState()

    companion object {
        // The names the track-order screen uses.
        val Loaded: UiState get() = Data
        val Offline: UiState get() = NetworkError
    }

    override fun toString(): String {
        return when (this) {
            is ApiError -> "ApiError(msg: $message)"
            is Data -> "Data"
            is Empty -> "Empty"
            is Loading -> "Loading"
            is NetworkError -> "NetworkError"
        }
    }
}
