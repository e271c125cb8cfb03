/*
 * Either Empty or Data carrying text; because the class is sealed, when-expressions can be
 * exhaustive.
 */
package app.ui.widgets

sealed class UiState {
    object Empty : UiState()
    data class Data(val text: String) : UiState()
}
