package app.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.gardavan.app.presentation.ui.architecture.BaseFragment

abstract class BaseVmFragment<V : View, VM: BaseFragmentViewModel> : BaseFragment<V>() {

    abstract fun getViewModel(): VM

    open fun getSavedState(): Parcelable? = null

    open fun restoreState(state: Parcelable) { }

    override fun F() {
        super.F()
        // State saved here goes to the view model and is handed back to restoreState in L.
        getSavedState()?.let { getViewModel().savedState = it }
    }

    override fun L(view: View, savedInstanceState: Bundle?) {
        super.L(view, savedInstanceState)
        // Restored before the observers are attached.
        getViewModel().savedState?.let { restoreState(it) }
        getViewModel().navigationCommands.e(n(), FragmentStateObserver(this, 0))
        getViewModel().toastCommands.e(n(), ToastEventObserver(this))
    }
}
