/*
 * Posts toast and navigation commands to single-event live data that BaseVmFragment observes, and
 * savedState carries fragment state between onPause and the next onViewCreated.
 */
package app.ui

import android.os.Parcelable
import androidx.lifecycle.ViewModel

abstract class BaseFragmentViewModel : ViewModel() {

    var savedState: Parcelable? = null
    /**
     * Live events are sent to [FragmentStateObserver]
     */
    val navigationCommands = SingleEventLiveData<NavCommand>()
    val toastCommands = SingleEventLiveData<ToastCommand>()

    /**
     * postValue delivers on the main thread, so any thread may call these helpers, and posts
     * queued before delivery collapse to the last one.
     */
    fun showInfo(msg: String) {
        toastCommands.postValue(ToastCommand(msg, ToastCommand.ToastType.Info))
    }

    fun showError(msg: String) {
        toastCommands.postValue(ToastCommand(msg, ToastCommand.ToastType.Error))
    }

    fun showWarning(msg: String) {
        toastCommands.postValue(ToastCommand(msg, ToastCommand.ToastType.Warning))
    }

    fun navigate(directions: androidx.navigation.NavDirections) {
        navigationCommands.postValue(NavCommand.NavigateTo(directions))
    }
}
