package app.ui

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
    val toastCommands = SingleEventLiveData<ToastCommand>()

    fun showToast(msg: String) {
        // Always sent with the Info type; showError sends the Error type.
        toastCommands.postValue(ToastCommand(msg, ToastCommand.ToastType.Info))
    }

    fun showError(msg: String) {
        toastCommands.postValue(ToastCommand(msg, ToastCommand.ToastType.Error))
    }
}
