/*
 * Robolectric tests that drive the product detail screen through the UI on an AppHarness. They
 * reach the tabs past the first run, then reach a product either through Categories and Fruits or
 * by a direct navigate call. From there they tap, wait and assert on views, the fragment's view
 * model, toasts, dialogs and the recorded analytics events. Every asynchronous step is awaited
 * with waitUntil or waitForDestination before the next tap, because a tap made too early lands on
 * the previous screen or on a view that is not bound yet. Screens are captured with show, and some
 * tests check the texts it returns.
 */
package com.gardavan.app

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.navigation.productdetail.ActionProductDetailFragmentSelf
import com.gardavan.app.presentation.ui.screen.productdetail.ProductDetailView
import com.gardavan.app.presentation.view.GardavanQuantitySelectorView
import app.network.ApiResult
import com.gardavan.app.data.network.repository.CustomersRepository
import com.gardavan.app.presentation.ui.screen.productdetail.ProductDetailFragment
import com.gardavan.app.presentation.ui.screen.productdetail.sub.ProductImageCellView
import com.gardavan.app.presentation.ui.screen.productlist.ProductListFragment
import com.gardavan.app.presentation.ui.screen.productlist.ProductListView
import kotlinx.coroutines.runBlocking
import com.google.firebase.analytics.ktx.analytics
import org.junit.After
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.category2.CategoryGridView
import com.gardavan.app.presentation.view.cellView.ProductCellView
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import org.robolectric.shadows.ShadowToast

/** The product detail job from the program's start on the replacement server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProductDetailJobsTest {

    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * harness, which tearDown closes.
     */
    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    /** Starts the program past the first-run screens (language chosen, onboarding seen), on the tabs. */
    private fun launchToTabs() {
        app.launchPastFirstRun()
        app.waitForDestination("navigatorFragment")
    }

    /** Opens Strawberries (a pack size to pick) as a user does: Categories, Fruits, its cell. */
    private fun openStrawberries(launch: Boolean = true): ProductDetailView {
        // Passing launch = false lets a caller do its own setup, such as signing in, between
        // starting the program and navigating to the product.
        if (launch) launchToTabs()
        app.tapTab("tab_category")
        // The grid counts as ready only once its adapter holds exactly five categories; with any
        // other count this condition never becomes true.
        app.waitUntil("the category grid") { app.find<CategoryGridView> { it is CategoryGridView }?.adapter?.itemCount == 5 }
        var fruits: View? = app.find<TextView>(app.find<CategoryGridView> { it is CategoryGridView }!!) { it is TextView && it.text.toString() == "Fruits" }
        // The "Fruits" TextView itself may not take clicks, so the loop climbs parents until it
        // finds a clickable one; it fails with an exception if no ancestor is clickable.
        while (!fruits!!.isClickable) fruits = fruits.parent as View
        fruits.performClick()
        app.waitForDestination("productListFragment")
        val list = app.find<ProductListView> { it is ProductListView }!!
        // The list fills in asynchronously, so it waits until the adapter snapshot holds
        // Strawberries before using that product's index.
        app.waitUntil("the Fruits products") { list.recyclerAdapter.snapshot().items.any { it.name == "Strawberries" } }
        // Scrolling to the product's index makes the RecyclerView bind its cell, so the search
        // below can find it.
        list.productRecyclerView.scrollToPosition(list.recyclerAdapter.snapshot().items.indexOfFirst { it.name == "Strawberries" })
        // A local function rather than a value, so each call searches the tree anew and sees a
        // cell that was rebound after the wait.
        fun cell(): View? = app.find<View>(list) { it is ProductCellView.Item.Category && app.texts(it).contains("Strawberries") }
        app.waitUntil("the Strawberries cell") { cell() != null }
        cell()!!.performClick()
        app.waitForDestination("productDetailFragment")
        // Reaching the destination doesn't mean the content has loaded; the "Pack size" row
        // appears only once the product's options are shown.
        app.waitUntil("the option row") { app.viewWithText("Pack size") != null }
        return app.find { it is ProductDetailView }!!
    }

    /** The texts of the latest toast (the app's alerts are toasts with their own view). */
    private fun toast(): List<String> = ShadowToast.getLatestToast()?.view?.let { app.texts(it) } ?: emptyList()

    /**
     * The fragments hosted by the activity's primary navigation fragment, which is the nav host;
     * the !! throws if there is none.
     */
    private fun AppHarness.navHostChildren() =
        (activity.supportFragmentManager.primaryNavigationFragment!!).childFragmentManager.fragments

    private fun badge(view: ProductDetailView): TextView = view.cartBadge.badgeView

    @Test
    fun addToCartWithAnOptionAndQuantityCountsInTheBadgeAndTheCartSheet() {
        val view = openStrawberries()
        val shown = app.show("detail-01-strawberries")
        assertTrue(shown.toString(), shown.contains("Strawberries") && shown.contains("Add To Cart"))

        // Without the required pack size the shop refuses the item and the badge stays empty.
        app.tap("Add To Cart")
        app.waitUntil("the refusal") { toast().any { it.contains("You need to choose options for your item.") } }
        // The badge counts as empty either when it is hidden or when it shows blank or 0.
        assertTrue(badge(view).visibility != View.VISIBLE || badge(view).text.toString() in listOf("", "0"))

        app.tap("Pack size")
        // Tapping "Pack size" opens the options as a dialog, reached as the latest dialog shown.
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The option is searched in the dialog's own window, which is not part of the activity's
        // view tree.
        var option: View? = app.find(sheet.window!!.decorView) { it is TextView && it.text.toString() == "500 g" }
        option!!.performClick()
        app.waitUntil("the picked option") { app.viewWithText("Pack size: 500 g") != null }

        // Plus is found by position: it is the clickable FrameLayout child with the largest left
        // edge. This relies on a left-to-right layout.
        val selector = app.find<GardavanQuantitySelectorView>(view) { it is GardavanQuantitySelectorView }!!
        // The plus button: the selector's clickable end box (minus, counter, plus from the start).
        val plus = (0 until selector.childCount).map { selector.getChildAt(it) }
            .filter { it is FrameLayout && it.isClickable }.maxBy { it.left }
        plus.performClick()
        // After one plus tap the counter is expected at 2; counter is a Long, hence 2L.
        app.waitUntil("the quantity") { selector.counter == 2L }
        app.tap("Add To Cart")
        // With an option picked, the add is accepted and the badge shows a count other than blank
        // or 0.
        app.waitUntil("the badge") { badge(view).visibility == View.VISIBLE && badge(view).text.toString() !in listOf("", "0") }
        app.show("detail-02-added")
        // The add reaches Analytics, which hands it on to Firebase.
        assertTrue(com.google.firebase.ktx.Firebase.analytics.events.any { it.first == "add_to_cart" })

        // The cart icon opens the cart sheet, which holds the item.
        (view.cartBadge as View).performClick()
        // Clicking the badge only navigates; the sheet's content arrives later in its own dialog,
        // hence the second wait.
        app.waitForDestination("cartBottomSheetDialogFragment")
        app.waitUntil("the cart sheet's item") {
            // The latest dialog is read again on every poll, because when waiting starts it can
            // still be the option sheet.
            val dialog = ShadowDialog.getLatestDialog()
            dialog != null && app.texts(dialog.window!!.decorView).any { it.contains("Strawberries") }
        }
        println("cart sheet: " + app.texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    @Test
    fun wishlistTogglesAndTheGalleryAndTheRelatedProductsOpen() {
        launchToTabs()
        // The wishlist is the customer's: the demo customer signs in as the login sheet does.
        val signedIn = runBlocking { GlobalContext.get().get<CustomersRepository>().login("demo@store.example", "demo1234", false) }
        assertTrue(signedIn.toString(), signedIn is ApiResult.Data)
        // The login above runs after the launch and before navigation, so the product detail is
        // loaded for a signed-in customer.
        val view = openStrawberries(launch = false)
        // single() fails if the nav host holds no ProductDetailFragment or more than one.
        val fragment = app.navHostChildren().filterIsInstance<ProductDetailFragment>().single()
        // The product starts outside the wishlist; the first tap below adds it and the second
        // removes it.
        assertEquals(false, fragment.viewModel.inWishlistLiveData.value)

        view.skuInfoView.wishListContainer.performClick()
        app.waitUntil("the wishlist add") { fragment.viewModel.inWishlistLiveData.value == true }
        // A successful add leaves a wishlist item id on the view model's product.
        assertTrue(fragment.viewModel.product!!.wishlistItemId != null)
        view.skuInfoView.wishListContainer.performClick()
        app.waitUntil("the wishlist removal") { fragment.viewModel.inWishlistLiveData.value == false }

        // The related strip is a product list of the related filter: it holds the related product.
        val strip = fragment.childFragmentManager.fragments.filterIsInstance<ProductListFragment>().single()
        // The related strip is a ProductListFragment nested in the detail fragment. The whole list
        // of names is compared, so any extra related product fails the wait.
        app.waitUntil("the related strip's list") {
            (strip.contentView as ProductListView).recyclerAdapter.snapshot().items.map { it.name } == listOf("Blueberries")
        }
        // Being in the adapter isn't enough: the name must also be shown and laid out with a
        // height above zero.
        app.waitUntil("the strip showing it") { app.find<View>(view.relatedProductsView) { it is TextView && it.text == "Blueberries" && it.isShown && it.height > 0 } != null }
        app.show("detail-03-related")

        // The image takes a single tap (its zoom listener confirms it once the double-tap time is up).
        val image = app.find<View>(view) { it is ProductImageCellView && it.isShown && it.getGlobalVisibleRect(Rect()) }!!
        // A down and then an up at the image centre form one tap; both events carry the same down
        // time, and their event time is 50 ms after it.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            image.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, action, image.width / 2f, image.height / 2f, 0))
        }
        // Moving the main looper on by 500 ms lets the double-tap window pass, so the single tap
        // is confirmed and the gallery opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        app.waitForDestination("galleryFragment")
        app.show("detail-04-gallery")
        app.back()
        app.waitForDestination("productDetailFragment")

        // "See All" opens the related products as a destination of their own with the full list.
        app.tap("See All")
        app.waitForDestination("relatedProductsFragment")
        app.waitUntil("the related list") { app.viewWithText("Blueberries") != null }
        app.show("detail-05-related-list")
    }

    @Test
    fun aQuantityThatReachesATierShowsTheTierPrice() {
        // This test skips the category path: once the graph is set, it navigates straight to
        // product 101 with the arguments built by the self action.
        app.launch()
        app.waitUntil("the navigation graph") { app.destination != null }
        app.navController!!.navigate(
            R.id.productDetailFragment,
            ActionProductDetailFragmentSelf("101", true, "Red Apples", "1", false).arguments
        )
        app.waitUntil("the product") { app.viewWithText("Crisp and sweet red apples.") != null }
        val view = app.find<ProductDetailView> { it is ProductDetailView }!!
        val selector = view.addToCartView.quantitySelectorView
        val plus = (0 until selector.childCount).map { selector.getChildAt(it) }
            .filter { it is FrameLayout && it.isClickable }.maxBy { it.left }
        // Two plus taps bring the quantity up to a tier. The final price text then shows the
        // tier's unit price, and a "You Have Got" message appears.
        plus.performClick()
        plus.performClick()
        app.waitUntil("the tier price") { view.skuInfoView.finalPriceTextView.text.toString() == "KD 0.850" }
        // On failure, the message lists every text on screen.
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("You Have Got") })
        app.show("detail-06-tier-price")
    }
}
