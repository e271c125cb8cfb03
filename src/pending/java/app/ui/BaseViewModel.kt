package app.ui

import androidx.lifecycle.m0_2

abstract class BaseViewModel : m0_2() {
    val toastCommands = SingleEventLiveData<ToastCommand>()

    fun showToast(msg: String) {
        // Always sent with the Info type; this class offers no other toast type.
        toastCommands.k(ToastCommand(msg, ToastCommand.ToastType.Info))
    }
}
