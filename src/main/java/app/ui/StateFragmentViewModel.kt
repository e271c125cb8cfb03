/*
 * Adds a single-event UI state stream; setUiState and its alias updateUiState both post to it.
 */
package app.ui

abstract class StateFragmentViewModel : BaseFragmentViewModel() {

    val uiStateLiveData = SingleEventLiveData<UiState>()

    fun setUiState(state: UiState) {
        uiStateLiveData.postValue(state)
    }

    fun updateUiState(state: UiState) = setUiState(state)
}
