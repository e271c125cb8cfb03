package app.ui

import android.os.Bundle
import android.view.View

abstract class BaseVmViewStateFragment<V : View, VM: StateFragmentViewModel> : BaseVmFragment<V, VM>() {
    abstract fun getStateViewModel(): VM

    override fun L(view: View, savedInstanceState: Bundle?) {
        super.L(view, savedInstanceState)
        // Here the root view itself must implement ViewStateCallbacks, not a nested content view.
        if (view !is ViewStateCallbacks) {
            throw RuntimeException("Your view must implement ViewState interface!")
        }
        getStateViewModel().uiStateLiveData.e(n(), ViewStateObserver(this, view))
    }
}
