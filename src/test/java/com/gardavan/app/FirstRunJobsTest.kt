/*
 * Drives the app through a harness from a fresh launch: choosing a language, getting past
 * onboarding and reaching the tabbed main screen, then checking the tabs, the search icon, the
 * drawer entries and a language switch from settings. The private helpers build on each other in
 * order. chooseLanguage launches and follows the restart after applying a language, toTabs adds
 * English and Skip, and openDrawerEntry assumes the tabs screen is showing. Screens are identified
 * by navigation destination name, and saved choices are read back from Koin's global context.
 */
package com.gardavan.app

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.ui.navigator.ActionBarView
import zoom.ErrorIndicator
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import app.language.LanguageManager
import app.session.SessionPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The first run (language choice, onboarding) and the main shell (tabs, drawer, settings). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FirstRunJobsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own harness and no launch
     * state carries over.
     */
    private val app = AppHarness()

    /**
     * Closes the harness after every test, whether it passed or failed.
     */
    @After
    fun tearDown() = app.close()

    /** Picks [name] on the language screen, which then shows itself in that language, and applies it. */
    private fun chooseLanguage(name: String, apply: String = "Apply") {
        // Launch must come first, because on a fresh run the language screen is the first
        // destination.
        app.launch()
        app.waitForDestination("selectLanguageFragment")
        app.tap(name)
        // The apply label is a parameter because the screen's text changes once a language is
        // picked.
        app.tap(apply)
        app.followRestart()
    }

    /**
     * Takes the shortest path to the tabs: English, then Skip on the first onboarding page instead
     * of paging to the end.
     */
    private fun toTabs() {
        chooseLanguage("English")
        app.waitForDestination("onboardingFragment")
        app.tap("Skip")
        app.waitForDestination("navigatorFragment")
    }

    private fun openDrawerEntry(entry: String) {
        // Fails with a NullPointerException when no DrawerLayout is on screen, so callers must
        // already be on the tabs screen.
        val drawer = app.find<DrawerLayout> { it is DrawerLayout }!!
        // Opens from the start edge, the right in right-to-left layouts and the left otherwise,
        // without animation so the entries can be tapped at once.
        drawer.openDrawer(if (drawer.layoutDirection == View.LAYOUT_DIRECTION_RTL) Gravity.RIGHT else Gravity.LEFT, false)
        app.tap(entry)
        // Waits only until the destination leaves navigatorFragment and leaves it to the caller to
        // check which screen opened.
        app.waitUntil(entry) { app.destination != "navigatorFragment" }
    }

    @Test
    fun theLanguageChoiceIsSavedAndTheAppGoesOnToOnboarding() {
        // After Arabic is picked the screen shows Arabic text, so the apply label is passed in
        // that language.
        chooseLanguage("Arabic", apply = "تطبيق")
        app.waitForDestination("onboardingFragment")
        val koin = GlobalContext.get()
        assertTrue(koin.get<SessionPrefs>().isLanguageSelected())
        // Only the first two characters of the identifier are compared, so any regional variant of
        // Arabic passes.
        assertEquals("ar", koin.get<LanguageManager>().getCurrentLanguage()?.identifier?.take(2))
        assertEquals(View.LAYOUT_DIRECTION_RTL, app.activity.window.decorView.layoutDirection)
    }

    @Test
    fun onboardingEndsWithGetStartedInTheTabs() {
        chooseLanguage("English")
        app.waitForDestination("onboardingFragment")
        val pager = app.find<ViewPager2> { it is ViewPager2 }!!
        // Jumps straight to the last page without smooth scrolling; with 4 pages that is index 3.
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        app.waitUntil("the last onboarding page") { app.viewWithText("Get Started") != null }
        app.tap("Get Started")
        app.waitForDestination("navigatorFragment")
        assertTrue(app.tabTexts().toString(), app.tabTexts().contains("Best Sellers"))
    }

    @Test
    fun theTabsTheSearchIconAndTheDrawerEntriesOpenTheirScreens() {
        toTabs()
        app.tapTab("tab_category")
        assertTrue(app.tabTexts().toString(), app.tabTexts().containsAll(listOf("Fruits", "Vegetables")))
        app.tapTab("tab_cart")
        assertTrue(app.tabTexts().toString(), app.tabTexts().contains("You have no items in your shopping cart"))
        app.tapTab("tab_account") // a guest is asked to sign in first
        // A guest gets the login sheet instead of the account screen, and popping it returns to
        // the tabs.
        assertEquals("loginBottomSheetDialogFragment", app.destination)
        app.navController!!.popBackStack()
        app.tapTab("tab_home")

        // The search icon, at the end of the home action bar.
        val bar = app.find<ViewGroup> { it is ActionBarView.HomeActionBar }!!
        // Collects every ErrorIndicator under the home action bar depth first, then takes the one
        // with the largest x position on screen as the search icon.
        val icons = ArrayList<View>()
        fun collect(v: View) {
            if (v is ErrorIndicator) icons += v else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(bar)
        // maxBy throws on an empty list, so the bar must hold at least one such indicator.
        var search: View? = icons.maxBy { IntArray(2).also(it::getLocationOnScreen)[0] }
        // The indicator itself may not be clickable, so the loop climbs through parents until it
        // finds one that is.
        while (search != null && !search.isClickable) search = search.parent as? View
        search!!.performClick()
        app.waitForDestination("searchFragment")
        app.back()
        app.waitForDestination("navigatorFragment")

        // Each entry is opened from the tabs, its destination is recorded, and Back returns to the
        // tabs before the next one, so the result keeps the order of this list.
        val opened = listOf("Track Order", "Contact Us", "About Us", "Terms & Conditions", "Privacy Policy", "Setting").map {
            openDrawerEntry(it)
            val screen = app.destination
            app.back()
            app.waitForDestination("navigatorFragment")
            screen
        }
        // About Us, Terms & Conditions and Privacy Policy all lead to the same in-app URL screen.
        assertEquals(listOf("trackOrderFragment", "contactUsFragment", "openUrlInAppFragment", "openUrlInAppFragment",
            "openUrlInAppFragment", "settingFragment"), opened)
    }

    @Test
    fun settingsSwitchToArabicAndTheAppComesBackRightToLeft() {
        toTabs()
        openDrawerEntry("Setting")
        app.tap("Language")
        app.tap("Arabic")
        // Choosing a language in settings needs followRestart before waiting for the tabs, as on
        // the first-run screen.
        app.followRestart()
        app.waitForDestination("navigatorFragment")
        assertEquals(View.LAYOUT_DIRECTION_RTL, app.activity.window.decorView.layoutDirection)
        // The tab texts must include the expected Arabic label, which shows that the strings
        // changed as well as the layout direction.
        assertTrue(app.tabTexts().toString(), app.tabTexts().contains("الفئات"))
    }
}
