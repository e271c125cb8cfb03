package app.ui

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
    val toastCommands = SingleEventLiveData<ToastCommand>()

    fun showToast(msg: String) {
        // Always sent with the Info type; this class offers no other toast type.
        toastCommands.postValue(ToastCommand(msg, ToastCommand.ToastType.Info))
    }
}
