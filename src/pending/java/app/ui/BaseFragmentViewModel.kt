package app.ui

import android.os.Parcelable
import androidx.lifecycle.m0_2

abstract class BaseFragmentViewModel : m0_2() {

    /**
     * Set from getSavedState in F and read back in L; null means nothing to restore.
     */
    var savedState: Parcelable? = null
    /**
     * Live events are sent to [FragmentStateObserver]
     */
    val navigationCommands = SingleEventLiveData<NavCommand>()
    val toastCommands = SingleEventLiveData<ToastCommand>()

    /**
     * The three show methods differ only in the toast type they send.
     */
    fun showInfo(msg: String) {
        toastCommands.k(ToastCommand(msg, ToastCommand.ToastType.Info))
    }

    fun showError(msg: String) {
        toastCommands.k(ToastCommand(msg, ToastCommand.ToastType.Error))
    }

    fun showWarning(msg: String) {
        toastCommands.k(ToastCommand(msg, ToastCommand.ToastType.Warning))
    }

    fun navigate(directions: f1.n_2) {
        navigationCommands.k(NavCommand.To(directions))
    }
}
