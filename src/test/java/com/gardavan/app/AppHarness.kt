package com.gardavan.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.configuration.ConfigurationManager
import app.icon.ResourceManager
import app.localization.LocalizationManager
import app.support.LanrevanUtilsConfig
import com.gardavan.app.presentation.ui.screen.MainActivity
import com.gardavan.app.presentation.ui.screen.navigator.NavigatorView
import com.gardavan.stubs.StubServer
import android.content.ContentProvider
import android.app.Dialog
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Runs the program as its users start it, here: the replacement server on a free loopback port,
 * the base URL settings pointed at it, then MainActivity under Robolectric (its application,
 * Gardavan, starts Koin). It waits for screens, prints what a screen shows and saves screenshots
 * to target/screenshots.
 */
class AppHarness {

    var server: StubServer = startServer(0)
        private set
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    private fun startServer(port: Int): StubServer = StubServer.start(port).also {
        System.setProperty("gardavan.shop.url", it.baseUrl())
        System.setProperty("gardavan.resources.url", it.baseUrl())
    }

    init {
        // Activities get a context tied to the display, as on a device (screens read its width).
        System.setProperty("robolectric.createActivityContexts", "true")
        // The managers are process-wide singletons: each run starts cold, as on a new install.
        ConfigurationManager.instance = null
        LocalizationManager.instance = null
        ResourceManager.instance = null
        LanrevanUtilsConfig.instance = null
    }

    fun launch(intent: Intent? = null): AppHarness {
        installProviders()
        controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        trackScreens()
        controller.setup()
        return this
    }

    /** Launches as a returning user: past the first-run screens (language chosen, onboarding seen). */
    fun launchPastFirstRun(intent: Intent? = null): AppHarness {
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            .putBoolean("language", true).putBoolean("onboarding_shown", true).commit()
        return launch(intent)
    }

    /** The content providers the manifest declares, installed as the platform would at start. */
    fun installProviders() {
        val context = RuntimeEnvironment.getApplication()
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    /**
     * Follows the app's restart (BaseFragment.restartApp starts MainActivity anew in a new task):
     * the old activity goes and a new one starts with the intent the app sent.
     */
    fun followRestart() {
        val intent = shadowOf(activity).nextStartedActivity
            ?: throw AssertionError("the app did not restart; the screen shows ${texts()}")
        controller.pause().stop().destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        trackScreens()
        controller.setup()
    }

    /** The screens (fragments) whose views were made, in order, by class name. */
    val screens = ArrayList<String>()

    private fun trackScreens() {
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                screens += f.javaClass.simpleName
            }
        }, true)
    }

    /** Taps the shown view with [text] (or the nearest clickable view around it). */
    fun tap(text: String) {
        if (viewWithText(text) == null) tabTitled(text)?.let { return tapTab(it) }
        var view: View? = viewWithText(text) ?: throw AssertionError("no \"$text\" on the screen: ${texts()}")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Taps the navigator's bottom tab [tag] (tab_home, tab_category, tab_cart, tab_account) and
     * waits until its page shows; only the selected tab shows its title, so tabs are found by tag.
     */
    fun tapTab(tag: String) {
        val navigator = find<NavigatorView> { it is NavigatorView } ?: throw AssertionError("no navigator on the screen: ${texts()}")
        val index = navigator.tabs.indexOfFirst { it.tag == tag }
        // The tab bar drops taps closer than 300 ms apart: a dropped tap is repeated.
        var tapped = 0L
        waitUntil("tab $tag") {
            navigator.pager.currentItem == index || destination != "navigatorFragment" ||
                run {
                    if (System.currentTimeMillis() - tapped > 400) {
                        navigator.tabBarView.getChildAt(index).performClick()
                        tapped = System.currentTimeMillis()
                    }
                    false
                }
        }
    }

    /** The tag of the navigator's bottom tab titled [title] (a tab shows its title only while selected). */
    private fun tabTitled(title: String): String? {
        fun titled(v: View): Boolean =
            (v is TextView && v.text.toString() == title) || (v is ViewGroup && (0 until v.childCount).any { titled(v.getChildAt(it)) })
        return find<NavigatorView> { it is NavigatorView }?.tabs?.firstOrNull { titled(it.view) }?.tag
    }

    /** The texts of the navigator's shown tab page (the pager keeps the other pages laid out too). */
    fun tabTexts(): List<String> {
        val navigator = find<NavigatorView> { it is NavigatorView }!!
        val page = (navigator.pager.getChildAt(0) as ViewGroup).getChildAt(navigator.pager.currentItem)
            ?: navigator
        return texts(page)
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun stopServer() = server.stop()

    /** Starts the server again on the port it had, as when the resource service comes back. */
    fun restartServer() {
        server = startServer(server.port())
    }

    fun close() {
        runCatching { controller.pause().stop().destroy() }
        server.stop()
        System.clearProperty("gardavan.shop.url")
        System.clearProperty("gardavan.resources.url")
        stopKoin()
    }

    /** The destinations the navigation graph has shown, in order. */
    val visited = ArrayList<String>()
    private var tracked: NavController? = null

    /** Runs the main looper (and lets background requests finish) until [done] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // The main looper's clock runs with the wait, so delayed posts (debouncers) come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            navController?.takeIf { it !== tracked }?.let { nav ->
                tracked = nav
                nav.addOnDestinationChangedListener { _, destination, _ ->
                    visited += activity.resources.getResourceEntryName(destination.id)
                }
            }
            if (done()) return
            if (System.currentTimeMillis() > end) {
                throw AssertionError("timed out waiting for $what at $destination after $visited; the screen shows ${texts()}")
            }
            Thread.sleep(20)
        }
    }

    val navController: NavController?
        get() = (activity.supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.navController

    /** The id name of the navigation graph's current destination, or null before the graph is up. */
    val destination: String?
        get() = navController?.currentDestination?.id?.let { activity.resources.getResourceEntryName(it) }

    fun waitForDestination(name: String, timeoutMs: Long = 30_000) =
        waitUntil("destination $name", timeoutMs) { destination == name }

    /** The texts of the shown text views, top to bottom. */
    fun texts(root: View = activity.window.decorView): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun <T : View> find(root: View = activity.window.decorView, match: (View) -> Boolean): T? {
        if (root.visibility == View.VISIBLE && match(root)) {
            @Suppress("UNCHECKED_CAST")
            return root as T
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) find<T>(root.getChildAt(i), match)?.let { return it }
        return null
    }

    fun viewWithText(text: String): View? =
        dialogRoot()?.let { find<View>(it) { v -> v is TextView && v.text.toString() == text } }
            ?: find { it is TextView && it.text.toString() == text }

    /** The window of the dialog or bottom sheet shown over the screen, if one is. */
    fun dialogRoot(): View? = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    /** The root of the sheet or dialog on top, else the activity's. */
    fun top(): View {
        val sheet = activity.supportFragmentManager.primaryNavigationFragment
            ?.childFragmentManager?.fragments?.lastOrNull() as? DialogFragment
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: sheet?.dialog
        return dialog?.window?.decorView ?: activity.window.decorView
    }

    fun tapIn(text: String, root: View = top()) {
        var view: View? = find(root) { it is TextView && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        waitUntil("the tap on $text") { true }
    }

    /** Types into every shown field with this hint (password and confirmation share one). */
    fun type(hint: String, text: String, root: View = top()) {
        val fields = ArrayList<EditText>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is EditText && v.hint?.toString() == hint) fields += v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        if (fields.isEmpty()) throw AssertionError("no field \"$hint\" in ${texts(root)}")
        fields.forEach { it.setText(text) }
    }

    fun fillAddress(area: String, search: String, street: String) {
        find<EditText>(top()) { it is EditText && it.hint?.toString() == "Choose Area" }!!.performClick()
        waitUntil("the area chooser") { true }
        type("Search", search)
        waitUntil("the areas matching $search") { texts(top()).contains(area) }
        tapIn(area)
        type("Enter your block", "3")
        type("Enter your street", street)
        type("Enter your building number", "12")
    }

    /** Prints what the screen shows and saves its screenshot as target/screenshots/[name].png. */
    fun show(name: String): List<String> {
        val shown = texts() + (dialogRoot()?.let { texts(it) } ?: emptyList())
        println("screen $name (${destination ?: "loading"}): ${shown.joinToString(" | ")}")
        val root = activity.window.decorView
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val dir = File("target/screenshots").apply { mkdirs() }
            FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        return shown
    }
}
