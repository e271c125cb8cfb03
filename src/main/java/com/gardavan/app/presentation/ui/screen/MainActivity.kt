/*
 * Once loading finishes, this activity builds its screen: a bare frame root view, a coloured
 * status bar, a chosen language with its typeface and layout direction, and a navigation host
 * fragment that fills the root. The launching intent's data string then goes to deeplink handling,
 * and later intents reach the same handler through onNewIntent. onCreate makes sure the shared
 * LanrevanUtilsConfig singleton holds a config before the base class runs. Pause and resume are
 * forwarded to Adjust.
 */
package com.gardavan.app.presentation.ui.screen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import b3.DeeplinkRunnable
import app.support.AndroidHelpers
import app.support.LoadingActivity
import app.support.LanrevanUtilsConfig
import com.adjust.sdk.Adjust
import com.lanrevan.nzcodebase.extenstions.logTag
import com.gardavan.app.R
import com.gardavan.app.data.analytics.Analytics
import cb.MainViewModel
import androidx.navigation.fragment.NavHostFragment as NavigationHostFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import style.ColorPalette
import uihelpers.AndroidParameterUtils
import java.util.Locale

class MainActivity : LoadingActivity() {

    private val mainViewModel by viewModel<MainViewModel>()
    private val configService: AndroidParameterUtils by inject()
    private val analytics: Analytics by inject()

    /**
     * Stays null until finishLoading runs, so a deeplink that arrives earlier meets the safe call
     * in handleDeeplink and nothing is posted.
     */
    private var rootView: FrameLayout? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * The lanrevanViewShown flag is only logged, so the same layout is built whether or not the
     * view was shown.
     */
    override fun finishLoading(lanrevanViewShown: Boolean) {
        Log.d(logTag, "lanrevanResumeActivity(): lanrevanViewShown=$lanrevanViewShown")

        rootView = FrameLayout(this)
        // The fragment transaction below finds its container by id, so the root needs a real
        // generated id rather than View.NO_ID.
        rootView?.id = View.generateViewId()
        setContentView(rootView)

        with(ColorPalette) {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            )
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for statusBarColor to take effect.
            window.statusBarColor = tint.resolve(this@MainActivity)
        }

        // Select the default language when none is set yet
        if (mainViewModel.languageManager.getCurrentLanguage() == null) {
            mainViewModel.languageManager.selectDefaultLanguage()
        }
        mainViewModel.languageManager.applyTypeface()
        // If no language is current even after the default selection, the layout direction is left
        // unchanged.
        mainViewModel.languageManager.getCurrentLanguage()?.identifier?.let {
            resources.apply {
                // For example, an identifier such as "ar" gives a right-to-left direction.
                configuration.setLayoutDirection(Locale(it)) // RTL depends on language
                createConfigurationContext(configuration)
            }
        }

        // Host the main navigation graph inside the root view
        val bundle = Bundle()
        // This is the same argument key that NavHostFragment.create uses to pass the graph id.
        bundle.putInt("android-support-nav:fragment:graphId", R.navigation.navigation_main)
        val fragment = NavigationHostFragment()
        fragment.arguments = bundle
        val fragmentManager = this.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val containerView: View = rootView
            ?: throw IllegalStateException("RootView in MainActivity is null")
        transaction.add(containerView.id, fragment)
        // As the primary navigation fragment, the host receives back presses and pops its own back
        // stack first.
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.commit()

        handleDeeplink(intent.dataString)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(logTag, "onCreate()")

        // The check and setConfig both run under the instance lock, so concurrent onCreate calls
        // set the config at most once, and this happens before super.onCreate.
        synchronized(LanrevanUtilsConfig.getInstance()) {
            val lanrevanUtilsConfig = LanrevanUtilsConfig.getInstance()
            val isConfigured = synchronized(LanrevanUtilsConfig::class.java) {
                lanrevanUtilsConfig.config != null
            }
            if (!isConfigured) {
                // The injected parameter service is resolved before the config is set
                configService
                configService
                configService
                configService
                configService
                LanrevanUtilsConfig.getInstance().setConfig(AndroidHelpers())
            }
        }

        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        analytics
        // The Adjust pause and resume calls let the SDK track session start and end.
        Adjust.onPause()
    }

    override fun onResume() {
        super.onResume()
        analytics
        Adjust.onResume()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent yields a null data string, which handleDeeplink ignores.
        handleDeeplink(intent?.dataString)
    }

    fun handleDeeplink(deeplink: String?) {
        if (deeplink != null && deeplink.contains("store.example")) {
            try {
                // The runnable runs later on the UI thread, so this catch covers only the post
                // call, not failures inside DeeplinkRunnable.
                rootView?.post(DeeplinkRunnable(2, this, deeplink))
            } catch (e: Throwable) {
                // Falls back to a fixed text when the exception carries no message.
                Log.e(logTag, e.localizedMessage ?: "Deeplink not founded!")
            }
        }
    }
}
