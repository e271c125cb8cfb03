/*
 * After the parent class has attached its toast observer, requires contentView to implement
 * ViewStateCallbacks and passes uiState changes to UiStateObserver.
 */
package app.ui

import android.os.Bundle
import android.view.View

/**
 * Base dialog whose view shows the UI state of its [StateViewModel] instance.
 */
abstract class VmBottomSheetStateFragment<V : View, VM : StateViewModel> : VmBottomSheetFragment<V, VM>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copied to a local so the type check below can smart-cast it.
        val contentView = contentView
        if (contentView !is ViewStateCallbacks) {
            throw RuntimeException("Your view must implement ViewState interface!")
        }
        viewModel.uiState.observe(viewLifecycleOwner, UiStateObserver(this, contentView))
    }
}
