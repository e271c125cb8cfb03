/*
 * Two Robolectric tests of the start. One follows a normal first run up to the language choice.
 * The other launches with the harness's server stopped, expects the loading screen to offer Retry
 * without reaching the navigation graph, and expects the splash once the server is back and Retry
 * is clicked.
 */
package com.gardavan.app

import android.widget.Button
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The program's start: the loading screen, the splash, then the first-run language choice. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {

    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    @Test
    fun firstRunShowsTheLoadingScreenThenTheSplashThenTheLanguageChoice() {
        app.launch()
        val loading = app.show("01-loading")
        assertTrue(loading.toString(), loading.contains("Please wait..."))
        app.waitUntil("the splash") { "SplashScreenFragment" in app.screens }
        app.show("02-splash")
        app.waitForDestination("selectLanguageFragment")
        val choice = app.show("03-select-language")
        assertTrue(choice.toString(), choice.containsAll(listOf("English", "Arabic", "Apply")))
    }

    @Test
    fun loadingShowsRetryWhileTheResourceServiceIsDownAndRetrySucceedsOnceItIsBack() {
        // The server is stopped before launch so the first load already fails.
        app.stopServer()
        app.launch()
        val retry = app.activity.retryButton
        app.waitUntil("the retry button") { retry.visibility == Button.VISIBLE }
        val shown = app.show("01-loading-error")
        assertTrue(shown.toString(), shown.contains("Error") && shown.contains("Retry"))
        // A null destination shows that the navigation graph was never reached while loading
        // failed.
        assertEquals(null, app.destination)

        app.restartServer()
        // The server is restarted before the click so the retried load can reach it.
        retry.performClick()
        app.waitUntil("the splash") { "SplashScreenFragment" in app.screens }
    }
}
