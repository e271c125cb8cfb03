package app.ui

import android.os.Bundle
import android.view.View

abstract class VmSheetStateFragment<VM : StateViewModel, V : View> : VmSheetFragment<VM, V>() {

    override fun L(view: View, savedInstanceState: Bundle?) {
        super.L(view, savedInstanceState)
        // A null sheetContentView also fails the check below and throws.
        val contentView = sheetContentView
        if (contentView !is ViewStateCallbacks) {
            throw RuntimeException("Your view must implement ViewState interface!")
        }
        getViewModel().uiState.e(n(), StateViewObserver(this, contentView))
    }
}
