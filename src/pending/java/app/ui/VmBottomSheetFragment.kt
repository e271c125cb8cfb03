package app.ui

import android.os.Bundle
import android.view.View
import com.gardavan.app.presentation.ui.architecture.BaseBottomSheetDialogFragment

/**
 * Base dialog that observes the toast commands of its [BaseViewModel] instance.
 */
abstract class VmBottomSheetFragment<V : View, VM : BaseViewModel> : BaseBottomSheetDialogFragment<V>() {
    abstract val viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Toast commands are observed only after the base setup in super.onViewCreated has run.
        viewModel.toastCommands.observe(viewLifecycleOwner, FragmentEventObserver(0, this))
    }
}
