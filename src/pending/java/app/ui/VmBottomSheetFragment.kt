package app.ui

import android.os.Bundle
import android.view.View
import com.gardavan.app.presentation.ui.architecture.BaseBottomSheetDialogFragment

/**
 * Base dialog that observes the toast commands of its [BaseViewModel] instance.
 */
abstract class VmBottomSheetFragment<VM : BaseViewModel, V : View> : BaseBottomSheetDialogFragment<V>() {
    abstract fun getViewModel(): VM

    override fun L(view: View, savedInstanceState: Bundle?) {
        super.L(view, savedInstanceState)
        // Toast commands are observed only after the base setup in super.L has run.
        getViewModel().toastCommands.e(n(), FragmentEventObserver(0, this))
    }
}
