package com.gardavan.app

import android.webkit.WebView
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.session.SessionPrefs
import app.network.ApiResult
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.AddressesRepository
import com.gardavan.app.data.network.repository.CustomersRepository
import com.gardavan.app.presentation.ui.screen.checkout.CheckoutFragment
import com.gardavan.app.presentation.ui.screen.checkout.CheckoutView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    /** A customer with bananas in the cart reaches checkout with the saved address. */
    private fun openCheckout() {
        app.launch()
        app.waitUntil("the start") { app.destination != null && app.destination != "splashScreenFragment" }
        val koin = GlobalContext.get()
        val cartManager: CartManager = koin.get()
        val address = runBlocking {
            assertTrue(koin.get<CustomersRepository>().login("demo@store.example", "demo1234", false) is ApiResult.Data)
            assertTrue(cartManager.requestAddToCart("102", 2, null, null) is ApiResult.Data)
            (koin.get<AddressesRepository>().getAddresses(null) as ApiResult.Data).model.list[0]
        }
        app.navController!!.navigate(R.id.checkoutFragment, bundleOf("cart" to cartManager.cart, "address" to address))
        waitForCheckout()
    }

    private fun waitForCheckout() {
        app.waitUntil("the checkout with its dates") {
            checkoutView()?.dateAndTimePickerCellView?.dateDropdown != null && "Grand Total:" in app.texts()
        }
        app.show("checkout")
    }

    /** A guest's cart (Greek Yogurt, Lettuce), from the Cart tab's Checkout to the address form of [option]. */
    private fun fromTheCartAs(option: String) {
        app.launchPastFirstRun()
        app.waitForDestination("navigatorFragment")
        val cartManager: CartManager = GlobalContext.get().get()
        runBlocking { listOf("113", "108").forEach { cartManager.requestAddToCart(it, 1, null, null) } }
        app.tapTab("tab_cart")
        app.waitUntil("the cart's checkout") { app.viewWithText("Checkout (2)") != null }
        app.tap("Checkout (2)")
        app.tapIn(option)
        app.waitForDestination("editAddressFragment")
    }

    /** Cash On Delivery on the second day's second slot; returns the slot and the grand total it was placed with. */
    private fun placeCashOrderOnASlot(): Pair<String, String> {
        val cell = checkoutView()!!.timeSlotsView!!
        cell.dateDropdown.setSelection(1)
        app.waitUntil("the day's slots") { checkoutView()!!.selectedDate != null && cell.timeDropdown.childCount > 0 }
        cell.timeDropdown.setSelection(1)
        app.waitUntil("the slot") { checkoutView()!!.selectedTime != null }
        app.tap("Cash On Delivery")
        settle() // the payment method reaches the server before Place Order
        val placed = checkoutView()!!.selectedTime!! to grandTotal()
        app.show("checkout-slot")
        app.tap("Place Order")
        app.waitForDestination("successFragment")
        return placed
    }

    private fun orderNumber(): String = app.texts().first { it.startsWith("#") }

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
        val (slot, total) = placeCashOrderOnASlot()
        app.show("success")
        app.tap(orderNumber())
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
    fun guestAddressFormLeadsToACashOrder() {
        fromTheCartAs("Checkout as Guest")
        app.type("Enter a name", "Nour Guest")
        app.type("Please Enter your email", "nour.guest@mail.example")
        app.type("Enter your phone number", "55504444")
        app.fillAddress("Hawally", "Haw", "First St")
        app.tapIn("Save")
        waitForCheckout()
        app.tap("Cash On Delivery")
        settle() // the payment method reaches the server before Place Order
        app.tap("Place Order")
        app.waitForDestination("successFragment")
        app.show("guest-success")
        assertFalse("a guest order makes no account", GlobalContext.get().get<SessionPrefs>().isLoggedIn())
    }

    @Test
    fun newCustomerCheckoutCreatesTheAccountFromTheOrderAndSignsIn() {
        fromTheCartAs("Checkout As New Customer")
        app.type("Enter a name", "Omar New")
        app.type("Please Enter your email", "omar.new@mail.example")
        app.type("Enter your phone number", "55503333")
        app.type("Please enter your password", "omar1234")
        app.type("Please confirm your password", "omar4321")
        app.fillAddress("Ahmadi", "Ahm", "Main St")
        val save = app.find<View> { it is TextView && it.text.toString() == "Save" }!!
        assertFalse(save.isEnabled)
        app.tapIn("Save")
        assertEquals("a mismatched confirmation is refused", "editAddressFragment", app.destination)
        assertTrue(app.texts().contains("Passwords do not match"))
        assertTrue(app.server.requests.none { "onepage" in it })

        app.type("Please confirm your password", "omar1234")
        assertTrue(save.isEnabled)
        app.tapIn("Save")
        waitForCheckout()
        placeCashOrderOnASlot()
        val orderId = orderNumber()
        app.show("new-customer-success")
        val session: SessionPrefs = GlobalContext.get().get()
        app.waitUntil("the new customer's session") { session.isLoggedIn() }
        assertEquals("omar.new@mail.example", session.getEmail())

        app.tap("Done")
        app.waitForDestination("navigatorFragment")
        app.tapTab("tab_account")
        app.tap("Order History")
        app.waitUntil("the order in the history") { app.texts().any { orderId.removePrefix("#").removePrefix("INV") in it } }
        app.show("new-customer-orders")
    }
}
