package com.gardavan.app

import android.view.View
import android.widget.TextView
import app.navigation.productdetail.ActionProductDetailFragmentSelf
import com.gardavan.app.presentation.ui.screen.productdetail.ProductDetailView
import com.gardavan.app.presentation.view.GardavanQuantitySelectorView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The product detail job from the program's start on the replacement server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProductDetailJobsTest {

    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    /**
     * Starts the program and opens Strawberries (a pack size to pick) as the product cells open a
     * product: through the graph with the detail's arguments. (The first-run screens don't reach
     * the tabs yet; see StartApp.)
     */
    private fun openStrawberries(): ProductDetailView {
        app.launch()
        app.waitUntil("the navigation graph") { app.destination != null }
        app.navController!!.navigate(
            R.id.productDetailFragment,
            ActionProductDetailFragmentSelf("105", true, "Strawberries", "1", false).arguments
        )
        app.waitForDestination("productDetailFragment")
        app.waitUntil("the option row") { app.viewWithText("Pack size") != null }
        return app.find { it is ProductDetailView }!!
    }

    /** The texts of the latest toast (the app's alerts are toasts with their own view). */
    private fun toast(): List<String> = ShadowToast.getLatestToast()?.view?.let { app.texts(it) } ?: emptyList()

    private fun badge(view: ProductDetailView): TextView = view.cartBadge.badgeView

    @Test
    fun addToCartWithAnOptionAndQuantityCountsInTheBadgeAndTheCartSheet() {
        val view = openStrawberries()
        val shown = app.show("detail-01-strawberries")
        assertTrue(shown.toString(), shown.contains("Strawberries") && shown.contains("Add To Cart"))

        // Without the required pack size the shop refuses the item and the badge stays empty.
        app.tap("Add To Cart")
        app.waitUntil("the refusal") { toast().any { it.contains("You need to choose options for your item.") } }
        assertTrue(badge(view).visibility != View.VISIBLE || badge(view).text.toString() in listOf("", "0"))

        app.tap("Pack size")
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        var option: View? = app.find(sheet.window!!.decorView) { it is TextView && it.text.toString() == "500 g" }
        option!!.performClick()
        app.waitUntil("the picked option") { app.viewWithText("Pack size: 500 g") != null }

        val selector = app.find<GardavanQuantitySelectorView>(view) { it is GardavanQuantitySelectorView }!!
        selector.setCount(2)
        app.tap("Add To Cart")
        app.waitUntil("the badge") { badge(view).visibility == View.VISIBLE && badge(view).text.toString() !in listOf("", "0") }
        app.show("detail-02-added")

        // The cart icon opens the cart sheet, which holds the item.
        (view.cartBadge as View).performClick()
        app.waitForDestination("cartBottomSheetDialogFragment")
        app.waitUntil("the cart sheet's item") {
            val dialog = ShadowDialog.getLatestDialog()
            dialog != null && app.texts(dialog.window!!.decorView).any { it.contains("Strawberries") }
        }
        println("cart sheet: " + app.texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }
}
