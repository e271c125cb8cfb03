/*
 * Robolectric test of BaseVmViewStateFragment through a minimal fragment whose view, StatusView,
 * records each ViewStateCallbacks call in order. Hosted in an AppCompatActivity, the fragment must
 * use its created view as its root under android.R.id.content with a white background. It must
 * route each UiState to the matching callback and show a showInfo message as an error toast once,
 * even after its view is detached and attached again.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.gardavan.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import util.BaseApplication
import zoom.TopAlertView

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BaseFragmentsTest {

    class StatusView(context: Context) : FrameLayout(context), ViewStateCallbacks {
        val calls = mutableListOf<String>()
        override fun showNetworkError() { calls += "showNetworkError" }
        override fun showLoading() { calls += "showLoading" }
        override fun showEmpty() { calls += "showEmpty" }
        override fun showData() { calls += "showData" }
        override fun showError(msg: String) { calls += "showError $msg" }
    }

    class ScreenViewModel : StateFragmentViewModel()

    class ScreenFragment : BaseVmViewStateFragment() {
        override val viewModel = ScreenViewModel()
        override fun createView(inflater: LayoutInflater): View = StatusView(requireContext())
    }

    /**
     * Runs the main looper's pending tasks so posted states and events reach the view before the
     * asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() {
        // The property is cleared so it does not carry into other tests in the same process.
        System.clearProperty("robolectric.createActivityContexts")
    }

    @Test
    fun fragmentDrawsItsViewAndFollowsStateAndOneOffEvents() {
        // Activities get a display of their own, as on a device, for the toasts' screen width.
        System.setProperty("robolectric.createActivityContexts", "true")
        val fragment = ScreenFragment()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val view = fragment.contentView as StatusView
        assertSame(view, fragment.requireView())
        assertEquals(host.findViewById<View>(android.R.id.content), view.parent)
        // 0xFFFFFFFF is opaque white.
        assertEquals(0xFFFFFFFF.toInt(), (view.background as ColorDrawable).color)

        // The observer hands each state to the callback of its name.
        fragment.viewModel.setUiState(UiState.Loading)
        idle()
        fragment.viewModel.setUiState(UiState.ApiError("Server down"))
        idle()
        assertEquals(listOf("showLoading", "showError Server down"), view.calls)

        // A view model's showInfo carries a failure and shows the red alert, once.
        fragment.viewModel.showInfo("Out of stock")
        idle()
        val alert = ShadowToast.getLatestToast().view as TopAlertView
        assertEquals("e_NZTopAlert-error" to "Out of stock", alert.styleKey to alert.message)
        // Detaching and attaching again rebuilds the view and its observers; a second toast here
        // would mean the one-off event was delivered again.
        host.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        host.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        idle()
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
