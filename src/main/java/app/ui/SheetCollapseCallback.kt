/*
 * Keeps the sheet out of its collapsed state: reaching collapsed hides it, and the start of a drag
 * re-expands it unless canCollapse returns false. A null canCollapse counts as true, because null
 * != false.
 */
package app.ui

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetCollapseCallback(
    val sheet: BottomSheetBehavior<FrameLayout>,
    private val canCollapse: (() -> Boolean)?
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED)
            sheet.setState(BottomSheetBehavior.STATE_HIDDEN)

        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            if (canCollapse?.invoke() != false)
                sheet.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) { }
}
