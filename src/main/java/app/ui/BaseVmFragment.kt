package app.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.navigation.fragment.findNavController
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
        // The navigation branch of FragmentStateObserver, written here as a lambda so the base class
        // does not reach the screens that observer's other branches name.
        viewModel.navigationCommands.observe(viewLifecycleOwner) { command ->
            when (command) {
                is NavCommand.NavigateTo -> navigate(command.directions)
                NavCommand.NavigateUp -> popBackStack()
                is NavCommand.NavigateBackTo -> findNavController().popBackStack(command.destinationId, false)
            }
        }
        viewModel.toastCommands.observe(viewLifecycleOwner, ToastEventObserver(this))
    }
}
