/*
 * Drives the category screens and search through the app's views against the harness's server.
 * Lists are read back from the product list's adapter, not from what is drawn. Each test starts
 * past the first-run screens on the home tab, and openFruits goes from there through the
 * Categories tab to the Fruits list. Waits poll for exact ordered lists of product names, so a
 * missing, extra or reordered product ends the wait by timeout. The search history is also checked
 * directly on the session store taken from Koin.
 */
package com.gardavan.app

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.category2.CategoryGridView
import app.icon.ResourceIconView
import app.session.SessionPrefs
import com.gardavan.app.presentation.ui.screen.productlist.ProductListView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The category jobs from the program's start on the replacement server: the Categories tab, a category's
 * products with its sub-category chips, the filter and sort sheet, and search with its history.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CategoriesJobsTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own harness, which
     * tearDown closes.
     */
    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    /** Starts past the first-run screens (language chosen, onboarding seen) on the home tab. */
    private fun start() {
        app.launchPastFirstRun()
        app.waitForDestination("navigatorFragment")
    }

    /** The names of the products the shown list holds, in the server's order. */
    private fun products(): List<String> =
        app.find<ProductListView> { it is ProductListView }?.recyclerAdapter?.snapshot()?.items?.map { it.name }.orEmpty()

    /**
     * Compares the whole ordered list, so the wait ends only on the exact order. products() is
     * empty while no ProductListView is shown.
     */
    private fun waitForProducts(expected: List<String>) =
        app.waitUntil("the products $expected", 10_000) { products() == expected }

    /**
     * The root defaults to the whole window, so toolbar icons such as search and filter are found
     * without naming a container.
     */
    private fun tapIcon(name: String, root: View = app.activity.window.decorView) {
        var view: View? = app.find<ResourceIconView>(root) { it is ResourceIconView && it.currentResourceName == name }
            ?: throw AssertionError("no icon $name on the screen: ${app.texts(root)}")
        // The icon may not take clicks itself, so the walk climbs to the first clickable ancestor.
        // If none exists, the !! below fails the test.
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        app.waitUntil("the tap on $name") { true }
    }

    /**
     * The first CategoryGridView on screen, or null before the Categories tab has shown it.
     */
    private fun grid(): CategoryGridView? = app.find { it is CategoryGridView }

    private fun tapInGrid(text: String) {
        // Searches only inside the grid, so a text with the same name elsewhere on screen, such as
        // a home category, is not taken. A missing text ends in the !! below.
        var view: View? = app.find<TextView>(grid()!!) { it is TextView && it.text.toString() == text }
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    private fun openFruits() {
        app.tapTab("tab_category")
        // Waits for the five grid items before tapping, since tapInGrid searches the views already
        // there and fails at once if Fruits is missing.
        app.waitUntil("the category grid", 10_000) { grid()?.adapter?.itemCount == 5 }
        tapInGrid("Fruits")
        app.waitForDestination("productListFragment")
    }

    @Test
    fun categoriesTabShowsTheGridAndACategoryOpensItsProductsAndChips() {
        start()
        app.tapTab("tab_category")
        // Fruits, Vegetables, Dairy & Eggs, Bakery and Beverages: the root's children.
        app.waitUntil("the category grid", 10_000) { grid()?.adapter?.itemCount == 5 }
        app.show("categories")
        // The grid's first two texts show that it keeps the server's order of the root's children.
        assertEquals(listOf("Fruits", "Vegetables"), app.texts(grid()!!).take(2))

        tapInGrid("Fruits")
        app.waitForDestination("productListFragment")
        // Fruits and its sub-categories Citrus and Berries, in the server's order of positions.
        waitForProducts(listOf("Red Apples", "Bananas", "Oranges", "Lemons", "Strawberries", "Blueberries"))
        val shown = app.show("category-fruits")
        // Filtering the shown texts down to the three chip names checks both their presence and
        // their order, whatever else the screen shows.
        assertEquals(listOf("View All", "Citrus", "Berries"), shown.filter { it in setOf("View All", "Citrus", "Berries") })

        app.tap("Citrus")
        // Citrus narrows the six products to its two.
        waitForProducts(listOf("Oranges", "Lemons"))

        // A pull to refresh on the loaded list asks the server again and stops the spinner.
        val refresh = app.find<SwipeRefreshLayout>(app.find<ProductListView> { it is ProductListView }!!) { it is SwipeRefreshLayout }!!
        // Counting the requests first lets the check below look only at requests sent after the
        // refresh.
        val asked = app.server.requests.size
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        app.waitUntil("the refreshed list") { !refresh.isRefreshing }
        assertTrue(app.server.requests.drop(asked).any { it.contains("products") })
    }

    @Test
    fun aSortFromTheFilterSheetReordersTheList() {
        start()
        openFruits()
        waitForProducts(listOf("Red Apples", "Bananas", "Oranges", "Lemons", "Strawberries", "Blueberries"))
        tapIcon("filter")
        app.waitForDestination("filterDialogFragment")
        // The sheet is a dialog, so its views are searched from the latest dialog's window, not
        // the activity's.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(app.texts(sheet).toString(), app.texts(sheet).containsAll(listOf("Sort By", "Price: Low to High")))
        // The sort is clicked before Apply, both in the same sheet, each click climbing to a
        // clickable ancestor.
        for (text in listOf("Name: Z to A", "Apply")) {
            var view: View? = app.find<TextView>(sheet) { it is TextView && it.text.toString() == text }
            while (view != null && !view.isClickable) view = view.parent as? View
            view!!.performClick()
        }
        app.waitForDestination("productListFragment")
        // Name: Z to A gives the same six names in reverse alphabetical order.
        waitForProducts(listOf("Strawberries", "Red Apples", "Oranges", "Lemons", "Blueberries", "Bananas"))
        app.show("category-sorted")
    }

    @Test
    fun searchFindsProductsFromThreeCharactersAndKeepsItsHistory() {
        start()
        tapIcon("search")
        app.waitForDestination("searchFragment")
        val field = app.find<EditText> { it is EditText }!!
        field.setText("or")
        // Advances the main looper's clock by 600 ms so that delayed work posted by the typing
        // runs. The list must still be empty afterwards, since two characters send no search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals("two characters search nothing", emptyList<String>(), products())
        field.setText("ora")
        // With three characters the search does run, and the list holds the server's two matches.
        waitForProducts(listOf("Oranges", "Orange Juice"))
        app.show("search-ora")

        app.back()
        app.waitForDestination("navigatorFragment")
        tapIcon("search")
        app.waitForDestination("searchFragment")
        app.waitUntil("the history") { app.viewWithText("Recent Searches") != null }
        // Going back and opening search again shows the history with the term typed above.
        assertTrue(app.texts().toString(), app.texts().contains("ora"))
        app.tap("Clear")
        // The shown history is empty right after Clear, with no wait before the check.
        assertFalse(app.texts().toString(), app.texts().contains("ora"))

        // The history keeps the ten latest terms, the newest first.
        val session: SessionPrefs = GlobalContext.get().get()
        // Eleven terms go into a list of ten, so term1, the oldest, drops out and term11 comes
        // first.
        for (i in 1..11) session.addSearchHistory("term$i")
        assertEquals((11 downTo 2).map { "term$it" }, session.getSearchHistory())
    }
}
