/*
 * Drives the Cart tab through the app's own views against the harness's server and reads results
 * back as the flat list of shown texts. Both tests start with startWithTwoProducts, which leaves
 * Bananas and Red Apples in the cart at a subtotal of 1.600. Later checks wait for the totals to
 * change instead of sleeping. The private helpers tap by icon resource name, climbing to the
 * nearest clickable ancestor, answer the latest confirmation dialog and read the latest toast.
 */
package com.gardavan.app

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.icon.ResourceIconView
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.presentation.ui.screen.productlist.ProductListView
import com.gardavan.app.presentation.view.cellView.ProductCellView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The cart jobs from the program's start on the replacement server: the Cart tab with two products
 * added from a category's list, quantity, delete, promo codes and delete all, each time with the
 * server's totals, and the empty cart's way back to shopping.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp-xhdpi") // tall enough for the two lines, the promo code and the totals at once
class CartJobsTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own harness, which
     * tearDown closes.
     */
    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    private fun tapIcon(name: String, root: View) {
        var view: View? = app.find<ResourceIconView>(root) { it is ResourceIconView && it.currentResourceName == name }
            ?: throw AssertionError("no icon $name in ${app.texts(root)}")
        // The icon itself may not take clicks, so the walk climbs to the first clickable ancestor.
        // If there is none, the loop ends at null and the !! below fails the test.
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        app.waitUntil("the tap on $name") { true }
    }

    /**
     * T is reified so that `it is T` checks the real cell class at run time: Item.Category for a
     * line in a product list, Cart for a line in the cart. The first such view whose texts include
     * name is returned.
     */
    private inline fun <reified T : View> cell(name: String): View = app.find<T>(app.activity.window.decorView) {
        it is T && app.texts(it).contains(name)
    } ?: throw AssertionError("no cell of $name: ${app.texts()}")

    /**
     * Answers the newest dialog's Yes, climbing to a clickable ancestor as tapIcon does. It only
     * clicks and leaves any waiting for the outcome to the caller.
     */
    private fun confirm() {
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        var view: View? = app.find<TextView>(dialog) { it is TextView && it.text.toString() == "Yes" }
            ?: throw AssertionError("no Yes in ${app.texts(dialog)}")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    /**
     * Empty when no toast has been shown or the latest one carries no view, so a wait on it keeps
     * polling.
     */
    private fun toast(): List<String> = ShadowToast.getLatestToast()?.view?.let { app.texts(it) }.orEmpty()

    /** The amount shown beside a total's title, e.g. "1.600" beside "Sub Total:". */
    private fun total(title: String): String? = app.texts().let { shown ->
        shown.indexOf("$title:").takeIf { it >= 0 }?.let { shown.getOrNull(it + 1)?.substringAfterLast(' ') }
    }

    /**
     * Both totals must match in the same check, and grandTotal defaults to subtotal for a cart
     * without a discount. total takes the text right after the exact "Title:" text and keeps what
     * follows its last space. It gives null when the title is absent or is the last text.
     */
    private fun waitForTotals(subtotal: String, grandTotal: String = subtotal) =
        app.waitUntil("the totals $subtotal / $grandTotal", 10_000) {
            total("Sub Total") == subtotal && total("Grand Total") == grandTotal
        }

    /** Past the first-run screens, adds Bananas and Red Apples from the list of Fruits (a home category), then opens the Cart tab. */
    private fun startWithTwoProducts() {
        app.launchPastFirstRun()
        app.waitForDestination("navigatorFragment")
        app.waitUntil("the home categories", 10_000) { app.viewWithText("Fruits") != null }
        app.tap("Fruits")
        app.waitForDestination("productListFragment")
        app.waitUntil("the products", 10_000) {
            // Six products plus the Red Apples text mean the list has loaded and its cells are
            // bound, so cell() below can find both lines.
            app.find<ProductListView> { it is ProductListView }?.recyclerAdapter?.itemCount == 6 && app.viewWithText("Red Apples") != null
        }
        val cart: CartManager = GlobalContext.get().get()
        tapIcon("cartIcon", cell<ProductCellView.Item.Category>("Bananas"))
        // Waiting for one item before the second tap proves the cart took Bananas before Red
        // Apples is added.
        app.waitUntil("Bananas in the cart", 10_000) { cart.cart?.items?.size == 1 }
        tapIcon("cartIcon", cell<ProductCellView.Item.Category>("Red Apples"))
        app.waitUntil("Red Apples in the cart", 10_000) { cart.cart?.items?.size == 2 }
        app.back()
        app.waitForDestination("navigatorFragment")
        app.tapTab("tab_cart")
        waitForTotals("1.600")
        app.show("cart")
    }

    @Test
    fun cartChangesAQuantityDeletesAnItemAndTakesOnlyAValidPromoCode() {
        startWithTwoProducts()
        tapIcon("plus", cell<ProductCellView.Cart>("Bananas"))
        // From 1.600 to 2.250, the plus raised Bananas from 1 to 2, so one costs 0.650 and Red
        // Apples the other 0.950. Deleting Red Apples below leaves 2 × 0.650 = 1.300.
        waitForTotals("2.250")
        // More than the stock: the server refuses, and the line keeps its quantity.
        val counter = app.find<EditText>(cell<ProductCellView.Cart>("Bananas")) { it is EditText }!!
        counter.setText("99")
        // Sends the Done action as the keyboard would after typing.
        counter.onEditorAction(EditorInfo.IME_ACTION_DONE)
        app.waitUntil("the refusal of 99", 10_000) {
            toast().contains("The requested qty is not available for Bananas. Only 60 left.")
        }
        // After the refusal the field shows 2 again and the subtotal stays 2.250, so the typed 99
        // is not kept.
        assertEquals("2", counter.text.toString())
        assertEquals("2.250", total("Sub Total"))

        tapIcon("trash", cell<ProductCellView.Cart>("Red Apples"))
        // The delete asks first, and the question's text is checked before confirm answers it.
        assertTrue(app.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Are you sure you want to delete this product?"))
        confirm()
        waitForTotals("1.300")
        // Once the total has dropped, no cart line with the Red Apples text is left.
        assertEquals(null, app.find<ProductCellView.Cart> { it is ProductCellView.Cart && app.texts(it).contains("Red Apples") })

        val code = app.find<EditText> { it is EditText && it.hint?.toString() == "Enter a coupon code" }!!
        code.setText("SAVE2")
        app.tap("Apply")
        app.waitUntil("the refusal", 10_000) {
            toast().contains("The coupon code \"SAVE2\" is not valid: the subtotal must be at least 10.000 KD.")
        }
        // The refused code leaves the grand total equal to the subtotal.
        assertEquals("1.300", total("Grand Total"))

        code.setText("WELCOME10")
        app.tap("Apply")
        waitForTotals("1.300", "1.170")
        // WELCOME10 takes 0.130 off 1.300, a tenth, so the grand total is 1.300 − 0.130 = 1.170
        // while the subtotal stays at 1.300.
        assertEquals("-0.130", total("Discount"))
        app.show("cart-promo")
    }

    @Test
    fun removeAllEmptiesTheCartThatLeadsBackToShopping() {
        startWithTwoProducts()
        app.tap("Remove All")
        // Remove All also asks first, and confirm answers Yes.
        confirm()
        app.waitUntil("the empty cart", 10_000) { app.viewWithText("You have no items in your shopping cart") != null }
        app.show("cart-empty")
        app.tap("Start Shopping")
        // Best Sellers is a home tab text, so seeing it shows that Start Shopping led back there.
        app.waitUntil("the home tab", 10_000) { app.viewWithText("Best Sellers") != null }
    }
}
