/*
 * Requires the content built in createView to implement ViewStateCallbacks, throwing otherwise,
 * and passes uiState changes to StateViewObserver for the view lifecycle.
 */
package app.ui

import android.os.Bundle
import android.view.View

abstract class VmSheetStateFragment<VM : StateViewModel, V : View> : VmSheetFragment<VM, V>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copied to a local so the type check below can smart-cast it.
        val contentView = sheetContentView
        if (contentView !is ViewStateCallbacks) {
            throw RuntimeException("Your view must implement ViewState interface!")
        }
        viewModel.uiState.observe(viewLifecycleOwner, StateViewObserver(this, contentView))
    }
}
