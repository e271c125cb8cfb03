/*
 * A Runnable that scrolls the host's scroll view to scrollY, with the horizontal offset at zero.
 */
package app.clicks

import android.view.View
import androidx.core.widget.NestedScrollView

class ScrollToPositionRunnable(
    view: NestedScrollView,
    val host: OrderDetailView,
    val scrollY: Int,
) : Runnable {
    val view: View = view

    override fun run() {
        host.scrollView.scrollTo(0, scrollY)
    }
}
