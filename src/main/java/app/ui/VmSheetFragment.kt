/*
 * Sheet fragment that, once the view exists, observes its view model's toast commands with
 * ToastMessageObserver for the view lifecycle.
 */
package app.ui

import android.os.Bundle
import android.view.View

abstract class VmSheetFragment<VM : BaseViewModel, V : View> : BaseSheetFragment<V>() {

    abstract val viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.toastCommands.observe(viewLifecycleOwner, ToastMessageObserver(this))
    }
}
