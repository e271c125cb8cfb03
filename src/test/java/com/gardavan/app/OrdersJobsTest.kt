/*
 * Places a real order against the test server through the app's repositories, then checks that it
 * can be reached from the order history and from tracking. It also checks that its detail shows
 * the matching grand total and that Reorder refills the cart. Each test must call
 * startWithAPlacedOrder first. That helper gets past the first run, signs in, adds to the cart,
 * sets the address and payment, places the order and refreshes the cart. waitForDetail is shared
 * by both tests and compares the screen's grand total with the one formatted from the returned
 * order.
 */
package com.gardavan.app

import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.drawerlayout.widget.DrawerLayout
import app.checkout.AddressDTO
import app.clicks.OrderDetailView
import app.clicks.grandTotal
import app.format.NumberFormats
import app.network.ApiResult
import com.gardavan.app.core.entity.OrderList
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.AddressesRepository
import com.gardavan.app.data.network.repository.CustomersRepository
import com.gardavan.app.data.network.repository.OrdersRepository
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

/**
 * The order screens from the program's start on the replacement server: the customer's
 * order history with an order's detail and its reorder, and tracking an order by its number.
 * The customer and the placed order are made through the app's own repositories.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OrdersJobsTest {

    /**
     * A new harness for each test instance, closed in tearDown.
     */
    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    /** Past the first-run screens, a signed-in customer places a cash order of two bananas; returns it as the server gives it. */
    private fun startWithAPlacedOrder(): OrderList.Order {
        app.launchPastFirstRun()
        app.waitForDestination("navigatorFragment")
        val koin = GlobalContext.get()
        val cartManager: CartManager = koin.get()
        val orders: OrdersRepository = koin.get()
        // runBlocking runs the repository calls one after another on the test thread. Each result
        // is cast to ApiResult.Data, so an error fails with a ClassCastException at that step.
        return runBlocking {
            assertTrue(koin.get<CustomersRepository>().login("demo@store.example", "demo1234", false) is ApiResult.Data)
            // The signed-in customer's first saved address is used both for the one-page address
            // step and for placing the order.
            val saved = (koin.get<AddressesRepository>().getAddresses(null) as ApiResult.Data).model.list[0]
            assertTrue(cartManager.requestAddToCart("102", 2, null, null) is ApiResult.Data)
            val info = (orders.onePageAddress(saved) as ApiResult.Data).model
            // first throws when no payment method has the title Cash On Delivery.
            assertTrue(orders.onePagePaymentMethod(info.paymentMethods.first { it.title == "Cash On Delivery" }) is ApiResult.Data)
            val placed = (orders.superDeliveryPlaceOrder(AddressDTO(saved)) as ApiResult.Data).model
            // The cart is fetched again after the order is placed so that its item count can drop
            // to zero, which the final wait depends on.
            cartManager.requestCart(false)
            (orders.order(placed.orderTrackId, false) as ApiResult.Data).model
        }.also { app.waitUntil("the emptied cart") { cartManager.cartItemCount == 0 } }
    }

    /**
     * Formats the grand total with the app's own price formatter so it can be compared with the
     * screen's text; the non-null assertion fails if the order has no grand total.
     */
    private fun grandTotal(order: OrderList.Order): String = NumberFormats.formatPrice(order.total.grandTotal!!)

    private fun waitForDetail(order: OrderList.Order): List<String> {
        app.waitForDestination("orderDetailFragment")
        app.waitUntil("the order's totals") { "Grand Total" in app.texts() }
        val detail = app.show("order-detail")
        // The value is the text right after the Grand Total label, and endsWith lets it carry
        // leading text before the formatted number.
        assertTrue(detail.toString(), detail[detail.indexOf("Grand Total") + 1].endsWith(grandTotal(order)))
        return detail
    }

    @Test
    fun orderHistoryOpensThePlacedOrderWhoseReorderFillsTheCart() {
        val order = startWithAPlacedOrder()
        app.tapTab("tab_account")
        app.tap("Order History")
        app.waitForDestination("orderHistoryFragment")
        // Rows are matched by containing the track id, not by equality, so extra text in a row
        // does not matter.
        app.waitUntil("the order in the list") { app.texts().any { order.trackId in it } }
        app.show("order-history")
        app.tap(app.texts().first { order.trackId in it })
        val detail = waitForDetail(order)
        // The e-mail is the text right after the Email label.
        assertEquals("the shipping address's e-mail", "demo@store.example", detail[detail.indexOf("Email") + 1])
        val cart: CartManager = GlobalContext.get().get()
        app.tap("Reorder")
        // Reorder gets a longer timeout of 10_000, and the cart must then hold exactly one line
        // named Bananas.
        app.waitUntil("the reordered bananas in the cart", 10_000) { cart.cart?.items?.map { it.name } == listOf("Bananas") }
        val badge = app.find<OrderDetailView> { it is OrderDetailView }!!.cartButton.badgeView
        // The badge must be visible and show the same non-zero count as the cart manager.
        app.waitUntil("the cart badge") {
            cart.itemCount.value != 0 && badge.text.toString() == cart.itemCount.value.toString() && badge.visibility == View.VISIBLE
        }
        app.show("order-reordered")
    }

    @Test
    fun trackOrderFindsAPlacedOrderByItsNumber() {
        val order = startWithAPlacedOrder()
        val drawer = app.find<DrawerLayout> { it is DrawerLayout }!!
        drawer.openDrawer(if (drawer.layoutDirection == View.LAYOUT_DIRECTION_RTL) Gravity.RIGHT else Gravity.LEFT, false)
        app.tap("Track Order")
        app.waitForDestination("trackOrderFragment")
        val orderId = app.find<EditText> { it is EditText && it.hint?.toString() == "Enter your order ID" }!!
        // Masking with TYPE_MASK_CLASS compares only the input class and ignores flags.
        assertEquals("the field takes typed text", InputType.TYPE_CLASS_TEXT, orderId.inputType and InputType.TYPE_MASK_CLASS)
        orderId.setText(order.trackId)
        app.tap("CHECK STATUS")
        // The tracked order opens the same detail screen as the history, so the same grand total
        // check applies.
        waitForDetail(order)
    }
}
