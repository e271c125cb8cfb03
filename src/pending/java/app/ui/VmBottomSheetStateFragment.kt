package app.ui

import android.os.Bundle
import android.view.View

/**
 * Base dialog whose view shows the UI state of its [StateViewModel] instance.
 */
abstract class VmBottomSheetStateFragment<VM : StateViewModel, V : View> : VmBottomSheetFragment<VM, V>() {

    override fun L(view: View, savedInstanceState: Bundle?) {
        super.L(view, savedInstanceState)
        // Copied to a local so the type check below smart-casts it for the observer.
        val contentView = contentView
        if (contentView !is ViewStateCallbacks) {
            throw RuntimeException("Your view must implement ViewState interface!")
        }
        getViewModel().uiState.e(n(), UiStateObserver(this, contentView))
    }
}
