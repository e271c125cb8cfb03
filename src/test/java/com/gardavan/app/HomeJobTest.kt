package com.gardavan.app

import android.view.View
import android.widget.TextView
import app.checkout2.Banner
import app.ui.home.BannerCarouselView
import app.ui.home.DialogBase
import androidx.core.view.isGone
import homeviews.SectionViews.ProductSectionView
import zoom.ZoomRecyclerView
import com.gardavan.app.presentation.ui.screen.productlist.ProductListView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The home tab from the program's start on the replacement server: the server's banners,
 * categories and product lists, a category that opens its products, and a category's list whose
 * arrow opens that category (a list without a category has no arrow).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeJobTest {

    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    @Test
    fun homeShowsTheServersContentAndACategoryOpensItsProducts() {
        // Past the first-run screens: language chosen, onboarding seen.
        app.launchPastFirstRun()
        app.waitForDestination("navigatorFragment")

        // seed.json: three banners (a category, a product and a link), the home categories and
        // the first page of lists, "Best Sellers" first.
        app.waitUntil("the home banners, categories and lists") {
            app.find<BannerCarouselView> { it is BannerCarouselView && it.banners != null } != null &&
                app.viewWithText("Vegetables") != null && app.viewWithText("Best Sellers") != null
        }
        app.show("home")
        val banners = app.find<BannerCarouselView> { it is BannerCarouselView }!!.banners!!
        assertEquals(listOf("1", "2", "3"), banners.map { it.id })
        assertEquals(Banner.BannerType.ProductList("3", "Fruits"), banners[0].type)
        assertEquals(Banner.BannerType.Product("105"), banners[1].type)
        assertEquals(Banner.BannerType.Link("https://store.example/about-us"), banners[2].type)
        // Five home categories; the strip shows the first ones.
        val categories = app.find<DialogBase.DialogBaseIds> { it is DialogBase.DialogBaseIds }!!
        assertEquals(5, categories.recyclerView.adapter!!.itemCount)
        assertEquals(listOf("Categories", "Fruits", "Vegetables"), app.texts(categories).take(3))

        // A category of the home strip opens its products.
        var view: View? = app.find { it is TextView && it.text.toString() == "Fruits" }
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        app.waitForDestination("productListFragment")
        app.show("home-category")
        app.back()
        app.waitForDestination("navigatorFragment")

        // Best Sellers and Offers have no category: no arrow. Vegetables (second page) has one.
        fun section(title: String) =
            app.find<ProductSectionView> { it is ProductSectionView && it.titleTextView.text.toString() == title }
        app.waitUntil("the Best Sellers list") { section("Best Sellers") != null }
        assertTrue(section("Best Sellers")!!.iconButton.isGone)
        val feed = app.find<ZoomRecyclerView> { it is ZoomRecyclerView }!!
        var offers: ProductSectionView? = null
        app.waitUntil("the Vegetables list") {
            feed.scrollBy(0, 300)
            offers = offers ?: section("Offers")
            section("Vegetables") != null
        }
        assertTrue(offers!!.iconButton.isGone)
        val vegetables = section("Vegetables")!!
        assertFalse(vegetables.iconButton.isGone)
        vegetables.iconButton.performClick()
        app.waitForDestination("productListFragment")
        app.waitUntil("the vegetables") {
            app.find<ProductListView> { it is ProductListView }?.recyclerAdapter?.snapshot()?.items?.map { it.name }?.sorted() ==
                listOf("Carrots", "Cucumbers", "Lettuce", "Potatoes", "Spinach")
        }
        app.show("home-list-vegetables")
    }
}
