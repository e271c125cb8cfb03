package app.ui

import android.os.Bundle
import android.view.View

abstract class VmSheetFragment<VM : BaseViewModel, V : View> : BaseSheetFragment<V>() {

    abstract fun getViewModel(): VM

    override fun L(view: View, savedInstanceState: Bundle?) {
        super.L(view, savedInstanceState)
        // Every sheet subclass observes toasts after the base setup.
        getViewModel().toastCommands.e(n(), ToastMessageObserver(this))
    }
}
