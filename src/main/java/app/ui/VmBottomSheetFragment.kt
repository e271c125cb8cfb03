package app.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import com.lanrevan.nzcodebase.extenstions.tagOf
import com.gardavan.app.presentation.ui.architecture.BaseBottomSheetDialogFragment

/**
 * Base dialog that observes the toast commands of its [BaseViewModel] instance.
 */
abstract class VmBottomSheetFragment<V : View, VM : BaseViewModel> : BaseBottomSheetDialogFragment<V>() {
    abstract val viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Toast commands are observed only after the base setup in super.onViewCreated has run.
        // The toast branch of FragmentEventObserver, written here as a lambda so the base class does
        // not reach the screens that observer's other branches name. The toast types map as in
        // ToastMessageObserver.
        viewModel.toastCommands.observe(viewLifecycleOwner) { command ->
            Log.d(tagOf(this), command.message)
            when (command.type) {
                ToastCommand.ToastType.Warning -> toastManager.showSuccess(command.message)
                ToastCommand.ToastType.Info -> toastManager.showError(command.message)
                ToastCommand.ToastType.Success -> toastManager.showWarning(command.message)
                ToastCommand.ToastType.Error -> toastManager.showInfo(command.message)
            }
        }
    }
}
