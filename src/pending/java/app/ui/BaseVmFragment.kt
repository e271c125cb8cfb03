package app.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.gardavan.app.presentation.ui.architecture.BaseFragment

abstract class BaseVmFragment<V : View, VM: BaseFragmentViewModel> : BaseFragment<V>() {

    abstract val viewModel: VM

    open fun getSavedState(): Parcelable? = null

    open fun restoreState(savedState: Parcelable?) { }

    override fun onPause() {
        super.onPause()
        // State saved here goes to the view model and is handed back to restoreState in onViewCreated.
        getSavedState()?.let { viewModel.savedState = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored before the observers are attached.
        viewModel.savedState?.let { restoreState(it) }
        viewModel.navigationCommands.observe(viewLifecycleOwner, FragmentStateObserver(this, 0))
        viewModel.toastCommands.observe(viewLifecycleOwner, ToastEventObserver(this))
    }
}
