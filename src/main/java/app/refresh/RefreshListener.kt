package app.refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.navigator.ScreenLayout

/** A pull to refresh runs the screen's retry action. */
class RefreshListener(val owner: ScreenLayout.StateLayout) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        owner.retryAction()
    }
}
