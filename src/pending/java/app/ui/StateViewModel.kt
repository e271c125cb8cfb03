package app.ui

import androidx.lifecycle.y

abstract class StateViewModel : BaseViewModel() {

    /**
     * Unlike toastCommands, this is not a SingleEventLiveData, so no pending flag is set.
     */
    val uiState = y<UiState>()

    fun setUiState(state: UiState) {
        uiState.k(state)
    }
}
