/*
 * Runs a whole first run as one JUnit method. It goes through loading and the splash, then the
 * language choice followed by a restart, then every onboarding page, every tab and every drawer
 * entry, and ends with a switch to Arabic and a second restart. Each step waits for its
 * destination or condition before the harness shows and saves the screen. The order of waits and
 * taps keeps a tap from landing on the previous screen.
 */
package com.gardavan.app

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The program, started as `mvn -B -Pstart test`: a first run on the replacement server, printing
 * what each screen shows and saving its screenshot in target/screenshots. Not one of the tests
 * (`mvn test` doesn't pick it up by its name).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    @Test
    fun firstRun() {
        app.launch()
        app.show("01-loading")
        app.waitUntil("the splash") { "SplashScreenFragment" in app.screens }
        app.show("02-splash")

        app.waitForDestination("selectLanguageFragment")
        app.show("03-select-language")
        app.tap("English")
        app.tap("Apply")
        // Applying a language restarts the activity; followRestart is called so the harness goes
        // on driving the new one.
        app.followRestart()

        app.waitForDestination("onboardingFragment")
        val pager = app.find<ViewPager2> { it is ViewPager2 }!!
        // Each page is set directly, without animation, and then awaited rather than swiped to; a
        // pager without an adapter gives zero pages.
        for (page in 0 until (pager.adapter?.itemCount ?: 0)) {
            pager.setCurrentItem(page, false)
            app.waitUntil("onboarding page ${page + 1}") { pager.currentItem == page }
            app.show("04-onboarding-${page + 1}")
        }
        app.tap("Get Started")

        app.waitForDestination("navigatorFragment")
        app.show("05-home")
        // The loop ends on the home tab, so the drawer steps below start from home.
        for ((i, tab) in listOf("category", "cart", "account", "home").withIndex()) {
            app.tapTab("tab_$tab")
            app.show("06-tab-${i + 1}-$tab")
            // A guest is shown the login sheet instead of the account page; popping it returns to
            // the tabs.
            if (app.destination == "loginBottomSheetDialogFragment") { // the account tab asks a guest to sign in
                app.navController!!.popBackStack()
                app.waitForDestination("navigatorFragment")
            } else println("  tab page: ${app.tabTexts().joinToString(" | ")}")
        }

        val drawer = listOf("Track Order", "Contact Us", "About Us", "Terms & Conditions", "Privacy Policy", "Setting")
        for ((i, entry) in drawer.withIndex()) {
            openDrawer()
            app.show("07-drawer")
            app.tap(entry)
            app.waitUntil(entry) { app.destination != "navigatorFragment" }
            app.show("08-drawer-${i + 1}")
            // "Setting" is left open, because the "Language" entry tapped next is on that screen.
            if (entry != "Setting") app.back()
        }

        app.tap("Language")
        app.show("09-language-picker")
        app.tap("Arabic")
        app.followRestart()
        app.waitForDestination("navigatorFragment")
        app.show("10-home-arabic")
        // check throws IllegalStateException if the Arabic restart didn't produce a right-to-left
        // layout.
        check(app.activity.window.decorView.layoutDirection == View.LAYOUT_DIRECTION_RTL) { "not right to left" }
    }

    private fun openDrawer() {
        val drawer = app.find<androidx.drawerlayout.widget.DrawerLayout> { it is androidx.drawerlayout.widget.DrawerLayout }!!
        // Opens the drawer from the start edge without animation: the right edge in a
        // right-to-left layout, the left edge otherwise.
        drawer.openDrawer(if (drawer.layoutDirection == View.LAYOUT_DIRECTION_RTL) android.view.Gravity.RIGHT else android.view.Gravity.LEFT, false)
        app.waitUntil("the drawer") { true }
    }
}
