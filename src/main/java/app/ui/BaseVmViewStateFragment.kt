/*
 * Adds UI-state observation to BaseVmFragment: once the base navigation and toast observers are
 * attached, the root view must implement ViewStateCallbacks, and state changes go to
 * ViewStateObserver.
 */
package app.ui

import android.os.Bundle
import android.view.View

abstract class BaseVmViewStateFragment : BaseVmFragment<View, StateFragmentViewModel>() {
    open val stateViewModel: StateFragmentViewModel get() = viewModel
    open fun getBaseViewModel(): BaseFragmentViewModel = viewModel
    open fun getViewModel2(): StateFragmentViewModel = stateViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any other root view throws a RuntimeException as soon as the view is created.
        if (view !is ViewStateCallbacks) {
            throw RuntimeException("Your view must implement ViewState interface!")
        }
        stateViewModel.uiStateLiveData.observe(viewLifecycleOwner, ViewStateObserver(this, view))
    }
}
