/*
 * Keeps UI state in plain MutableLiveData, which replays the latest value to each new observer.
 */
package app.ui

import androidx.lifecycle.MutableLiveData

abstract class StateViewModel : BaseViewModel() {

    val uiState = MutableLiveData<UiState>()

    fun setUiState(state: UiState) {
        uiState.postValue(state)
    }
}
