/*
 * Checks the drawer's pages, external links and the wishlist against the test server, each test
 * starting from a fresh harness. toHome walks the first run the long way, paging to the last
 * onboarding page and tapping Get Started, and fromDrawer opens an entry and waits for a named
 * destination. Intents the app starts are read back from Robolectric's activity shadow instead of
 * being launched. The wishlist tests sign in and set up data through Koin-provided repositories
 * before opening the screen.
 */
package com.gardavan.app

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import app.network.ApiResult
import app.session.SessionPrefs
import com.gardavan.app.data.cart.CartManager
import com.gardavan.app.data.network.repository.CustomersRepository
import com.gardavan.app.data.wishlist.WishlistManger
import com.gardavan.app.presentation.view.cellView.ProductCellView
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.gardavan.app.presentation.ui.screen.MainActivity
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs of the drawer's pages and of links, from the program's start on the replacement server:
 * Contact us, About, Track order, a link handed to MainActivity, and the customer's wishlist.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PagesJobsTest {

    /**
     * A new harness for each test instance, closed in tearDown.
     */
    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    private fun toHome() {
        app.launch()
        app.waitForDestination("selectLanguageFragment")
        app.tap("English")
        app.tap("Apply")
        app.followRestart()
        app.waitForDestination("onboardingFragment")
        val pager = app.find<ViewPager2> { it is ViewPager2 }!!
        // Without an adapter the page count is taken as 1, so the pager goes to index 0.
        pager.setCurrentItem((pager.adapter?.itemCount ?: 1) - 1, false)
        app.waitUntil("the last onboarding page") { app.viewWithText("Get Started") != null }
        app.tap("Get Started")
        app.waitForDestination("navigatorFragment")
    }

    private fun fromDrawer(entry: String, destination: String) {
        val drawer = app.find<DrawerLayout> { it is DrawerLayout }!!
        // Opens from the left edge without animation so the entries can be tapped at once.
        drawer.openDrawer(Gravity.LEFT, false)
        app.tap(entry)
        app.waitForDestination(destination)
    }

    @Test
    fun contactUsStartsTheRightIntents() {
        toHome()
        fromDrawer("Contact Us", "contactUsFragment")
        app.show("contact-us")
        // The shadow records the activities the app starts, and nextStartedActivity takes them
        // oldest first, so each tap is checked right after it.
        val shadow = shadowOf(app.activity)

        app.tap("Email us")
        val mail = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Only the mailto address and the start of the subject are fixed; the subject's text is
        // not checked.
        assertTrue(mail.dataString, mail.dataString!!.startsWith("mailto:support@store.example?subject="))

        app.tap("Visit our website")
        val site = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        // The website link is the test server's base URL without its trailing slash, followed by
        // the static path.
        assertEquals(app.server.baseUrl().trimEnd('/') + "/static/https/", site.dataString)
    }

    @Test
    fun aboutOpensItsPageInTheWebView() {
        toHome()
        fromDrawer("About Us", "openUrlInAppFragment")
        val web = app.find<WebView> { it is WebView }!!
        // Loading is not immediate, so the test waits until the web view has been given a URL.
        app.waitUntil("the about page") { shadowOf(web).lastLoadedUrl != null }
        app.show("about")
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.endsWith("/static/https/about-us"))
    }

    @Test
    fun trackOrderRefusesAnUnknownNumber() {
        toHome()
        fromDrawer("Track Order", "trackOrderFragment")
        app.find<EditText> { it is EditText }!!.setText("999999999")
        app.tap("CHECK STATUS")
        // First waits until the request carrying the number has reached the server.
        app.waitUntil("the server's answer") { app.server.requests.any { it.contains("999999999") } }
        // Then waits until the button is shown again, which means the form is back after the
        // answer.
        app.waitUntil("the form back") { app.viewWithText("CHECK STATUS")?.isShown == true }
        app.show("track-unknown")
        // The screen must stay on track order instead of opening a detail.
        assertEquals("trackOrderFragment", app.destination)
    }

    @Test
    fun productLinkResolvesToTheAppAndOpensTheProductColdAndWhileRunningAndAnUnknownLinkDoesNot() {
        val context = RuntimeEnvironment.getApplication()
        // Builds a browsable VIEW intent and resolves it through the package manager as a browser
        // would. It throws AssertionError when no activity takes the URL and otherwise targets the
        // matching activity explicitly.
        fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE).also {
            it.component = context.packageManager.resolveActivity(it, 0)?.activityInfo
                ?.let { info -> ComponentName(info.packageName, info.name) } ?: throw AssertionError("nothing takes $url")
        }
        val product = link("https://store.example/red-apples.html")
        // The product link must resolve to MainActivity.
        assertEquals(MainActivity::class.java.name, product.component!!.className)
        // Started cold with the link, past the first-run screens.
        app.launchPastFirstRun(product)
        app.waitForDestination("productDetailFragment")
        app.waitUntil("the linked product") { app.viewWithText("Red Apples") != null }
        app.show("link-cold")
        app.back()
        app.waitForDestination("navigatorFragment")

        // newIntent hands a link to the running activity; an unknown path must still reach the
        // server, and the app must stay on the tabs.
        app.controller.newIntent(link("https://store.example/no-such-thing.html"))
        app.waitUntil("the unknown link handled") { app.server.requests.any { it.contains("no-such-thing") } }
        app.waitForDestination("navigatorFragment")
        app.show("link-unknown")

        // The same product link, delivered while the app runs, must open the product again.
        app.controller.newIntent(product)
        app.waitForDestination("productDetailFragment")
        app.show("link-product")
        assertNotEquals(null, app.viewWithText("Red Apples"))
        assertTrue(app.activity.window.decorView.visibility == View.VISIBLE)
    }

    @Test
    fun wishlistShowsTheServersItemsAddsOneToTheCartRemovesOneSharesAndOpensOne() {
        toHome()
        val koin = GlobalContext.get()
        runBlocking {
            // Signs in and adds two products to the wishlist through the repositories, so the
            // screen loads them from the server.
            assertTrue(koin.get<CustomersRepository>().login("demo@store.example", "demo1234", false) is ApiResult.Data)
            listOf("101", "103").forEach { assertTrue(koin.get<WishlistManger>().addToWishlist(it) is ApiResult.Data) }
        }
        app.tapTab("tab_account")
        app.tap("My wishlist")
        app.waitForDestination("wishlistFragment")
        app.waitUntil("the wishlist") { app.texts().containsAll(listOf("Red Apples", "Oranges")) }
        app.show("wishlist")
        fun cell(name: String) = app.find<ProductCellView.AddToCartCellView> {
            it is ProductCellView.AddToCartCellView && it.titleView.text.toString() == name
        }!!
        cell("Red Apples").addToCartButton.performClick()
        val cart = koin.get<CartManager>()
        // The add is confirmed by product id 101 appearing in the cart manager's cart.
        app.waitUntil("the cart add") { cart.cart?.items?.any { it.productId == "101" } == true }
        cell("Oranges").closeIcon.performClick()
        // Removing asks for confirmation in a dialog, so the test waits for it to show.
        app.waitUntil("the prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Yes is searched for under the dialog's root view, because the dialog is not part of the
        // activity's view tree.
        app.find<View>(app.dialogRoot()!!) { it is android.widget.TextView && it.text.toString() == "Yes" }!!.performClick()
        // Only Oranges must be gone, and Red Apples must stay.
        app.waitUntil("the removal") { "Oranges" !in app.texts() && "Red Apples" in app.texts() }
        app.show("wishlist-after")
        cell("Red Apples").shareButton.performClick()
        // Share starts a chooser. The text to share sits in the wrapped intent's EXTRA_TEXT and
        // must contain a link.
        val share = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val text = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("http"))
        // Tapping the cell itself, not one of its buttons, opens the product.
        cell("Red Apples").performClick()
        app.waitForDestination("productDetailFragment")
        app.waitUntil("the product") { app.viewWithText("Red Apples") != null }
    }

    @Test
    fun aWishlistWhoseFirstPageIsRefusedShowsTheServersMessage() {
        toHome()
        val koin = GlobalContext.get()
        runBlocking { assertTrue(koin.get<CustomersRepository>().login("demo@store.example", "demo1234", false) is ApiResult.Data) }
        app.tapTab("tab_account")
        // Replaces the stored session hash after signing in and before opening the wishlist, so
        // the wishlist's first request goes out with that value.
        koin.get<SessionPrefs>().setSimiHash("ended")
        app.tap("My wishlist")
        app.waitForDestination("wishlistFragment")
        // endsWith lets the message carry any leading text.
        app.waitUntil("the server's message") { app.texts().any { it.endsWith("Your session has expired. Please log in again.") } }
    }
}
