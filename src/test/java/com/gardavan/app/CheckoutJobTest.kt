package com.gardavan.app

import android.webkit.WebView
import androidx.core.os.bundleOf
import app.network.ApiResult
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.AddressesRepository
import com.gardavan.app.data.network.repository.CustomersRepository
import com.gardavan.app.presentation.ui.screen.checkout.CheckoutFragment
import com.gardavan.app.presentation.ui.screen.checkout.CheckoutView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.URL

/**
 * Checkout from the program's start on the replacement server: a cash order on a delivery slot
 * whose detail shows the server's totals, and an order paid through the bank page.
 * Until the navigator shell is in the build, the customer's cart and address are made through
 * the app's own repositories and checkout is opened as the address book opens it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CheckoutJobTest {

    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    private fun checkoutView(): CheckoutView? {
        val host = app.activity.supportFragmentManager.primaryNavigationFragment
        return (host?.childFragmentManager?.fragments?.lastOrNull() as? CheckoutFragment)?.contentView as? CheckoutView
    }

    /**
     * A customer with bananas in the cart reaches checkout with the saved address; a guest (after
     * signing the customer out) with the same address as the guest address form gives it.
     */
    private fun openCheckout(guest: Boolean = false) {
        app.launch()
        app.waitUntil("the start") { app.destination != null && app.destination != "splashScreenFragment" }
        val koin = GlobalContext.get()
        val cartManager: CartManager = koin.get()
        val address = runBlocking {
            val customers = koin.get<CustomersRepository>()
            assertTrue(customers.login("demo@store.example", "demo1234", false) is ApiResult.Data)
            val saved = (koin.get<AddressesRepository>().getAddresses(null) as ApiResult.Data).model.list[0]
            if (guest) customers.logout()
            assertTrue(cartManager.requestAddToCart("102", 2, null, null) is ApiResult.Data)
            if (guest) saved.copy(id = null, email = "nour@store.example", password = null) else saved
        }
        app.navController!!.navigate(R.id.checkoutFragment, bundleOf("cart" to cartManager.cart, "address" to address))
        app.waitUntil("the checkout with its dates") {
            checkoutView()?.dateAndTimePickerCellView?.dateDropdown != null && "Grand Total:" in app.texts()
        }
        app.show("checkout")
    }

    /** Waits until the app has no request left to send: the server's request count holds still. */
    private fun settle() {
        var seen = -1
        app.waitUntil("the requests to settle") {
            val now = app.server.requests.size
            (now == seen).also { seen = now; Thread.sleep(150) }
        }
    }

    private fun grandTotal(): String = app.texts().let { it[it.indexOf("Grand Total:") + 1] }

    @Test
    fun cashOrderOnADeliverySlotShowsTheServersTotalsInItsDetail() {
        openCheckout()
        val cell = checkoutView()!!.timeSlotsView!!
        cell.dateDropdown.setSelection(1)
        app.waitUntil("the day's slots") { checkoutView()!!.selectedDate != null && cell.timeDropdown.childCount > 0 }
        cell.timeDropdown.setSelection(1)
        app.waitUntil("the slot") { checkoutView()!!.selectedTime != null }
        val slot = checkoutView()!!.selectedTime!!
        app.tap("Cash On Delivery")
        settle() // the payment method reaches the server before Place Order
        val total = grandTotal()
        app.show("checkout-slot")
        app.tap("Place Order")
        app.waitForDestination("successFragment")
        val orderId = app.texts().first { it.startsWith("#") }
        app.show("success")
        app.tap(orderId)
        app.waitForDestination("orderDetailFragment")
        app.waitUntil("the order's totals") { "Grand Total" in app.texts() }
        val detail = app.show("order-detail")
        assertEquals(total.replace(" ", ""), detail[detail.indexOf("Grand Total") + 1])
        assertTrue(detail.toString(), detail.any { it.endsWith(slot) })
    }

    @Test
    fun knetOrderPaidThroughTheBankPage() {
        openCheckout()
        app.tap("KNET")
        settle() // the payment method reaches the server before Place Order
        app.tap("Place Order")
        app.waitForDestination("openBankInAppFragment")
        val payUrl = app.navController!!.currentBackStackEntry!!.arguments!!.getString("url")!!
        // The bank page's Pay link, followed as the web view would; the bank then sends the
        // browser back to its result page, which the app's web view client reports.
        val confirm = URL(payUrl.replace("?", "/confirm?"))
        val result = (confirm.openConnection() as java.net.HttpURLConnection).run {
            instanceFollowRedirects = false
            getHeaderField("Location").also { disconnect() }
        }
        val web = app.find<WebView> { it is WebView }!!
        web.webViewClient.shouldOverrideUrlLoading(web, URL(confirm, result).toString())
        app.waitForDestination("successFragment")
        assertEquals(1, app.texts().count { it.startsWith("#") })
        app.show("bank-success")
    }

    @Test
    fun guestCashOrder() {
        openCheckout(guest = true)
        app.tap("Cash On Delivery")
        settle() // the payment method reaches the server before Place Order
        app.tap("Place Order")
        app.waitForDestination("successFragment")
        app.show("guest-success")
    }
}
