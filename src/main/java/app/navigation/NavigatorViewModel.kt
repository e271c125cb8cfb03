/*
 * On creation it subscribes to the cart item count, delivered on the main thread, and calls
 * OneSignal.promptForPushNotifications. The subscription is kept until onCleared disposes it. URLs
 * given to emitNavigationEvent are published through navigationEvent for the screen to observe.
 */
package app.navigation

import androidx.lifecycle.MutableLiveData
import app.session.SessionPrefs
import app.ui.BaseFragmentViewModel
import app.ui.SingleEventLiveData
import com.onesignal.OneSignal
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.presentation.component.TabBarView
import app.scheduler.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Stack
import uihelpers.AndroidParameterUtils

class NavigatorViewModel(
	val settingsRepository: SessionPrefs,
	cartManager: CartManager,
	private val androidParameterUtils: AndroidParameterUtils) : BaseFragmentViewModel() {

	private var subscription: Disposable? = null
	val tabIndexLiveData = MutableLiveData<Int>()
    var tabStack: Stack<TabBarView.Tab>? = null
	@JvmField
	val navigationEvent: SingleEventLiveData<String> = SingleEventLiveData()

	init {
		subscription = cartManager.itemCount
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(ItemCountConsumer(this))
		OneSignal.promptForPushNotifications(false, null)
	}

	fun emitNavigationEvent(url: String) {
		navigationEvent.setValue(url)
	}

	/**
	 * The field is set to null after disposing, so a second call does nothing.
	 */
	override fun onCleared() {
		subscription?.dispose()
		subscription = null
	}

}
