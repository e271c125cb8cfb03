package com.gardavan.app

import android.webkit.WebView
import androidx.core.os.bundleOf
import app.network.ApiResult
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.AddressesRepository
import com.gardavan.app.data.network.repository.CustomersRepository
import com.gardavan.app.data.network.repository.OrdersRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/**
 * A KNET order canceled on the bank page: the app sees the canceled order and goes back to the
 * navigator (waits for the navigator shell; checkout is opened as the address book opens it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CheckoutCancelJobTest {

    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    @Test
    fun knetOrderCanceledOnTheBankPageGoesBackToTheShop() {
        app.launchPastFirstRun()
        app.waitForDestination("navigatorFragment")
        val koin = GlobalContext.get()
        val cartManager: CartManager = koin.get()
        val address = runBlocking {
            assertTrue(koin.get<CustomersRepository>().login("demo@store.example", "demo1234", false) is ApiResult.Data)
            assertTrue(cartManager.requestAddToCart("102", 2, null, null) is ApiResult.Data)
            (koin.get<AddressesRepository>().getAddresses(null) as ApiResult.Data).model.list[0]
        }
        app.navController!!.navigate(R.id.checkoutFragment, bundleOf("cart" to cartManager.cart, "address" to address))
        app.waitUntil("the checkout") { "Grand Total:" in app.texts() }
        app.tap("KNET")
        app.waitUntil("the payment method") { true }
        app.tap("Place Order")
        app.waitForDestination("openBankInAppFragment")
        val payUrl = app.navController!!.currentBackStackEntry!!.arguments!!.getString("url")!!
        // The bank page's Cancel link, followed as the web view would; the bank sends the browser
        // back to its result page, which the app's web view client reports.
        val cancel = URL(payUrl.replace("?", "/cancel?"))
        val result = (cancel.openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            getHeaderField("Location").also { disconnect() }
        }
        val web = app.find<WebView> { it is WebView }!!
        web.webViewClient.shouldOverrideUrlLoading(web, URL(cancel, result).toString())
        app.waitForDestination("navigatorFragment")
        val order = runBlocking { koin.get<OrdersRepository>().order("100000001", false) }
        assertTrue(order.toString(), (order as ApiResult.Data).model.status is OrderList.Order.Status.Canceled)
        app.show("bank-canceled")
    }
}
