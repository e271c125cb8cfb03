/*
 * Hosts the app's main tab bar and routes its menu actions to other screens through navigation
 * actions or in-app URL pages. The view is kept across navigation, and the tab back stack is saved
 * to the activity-shared view model when the view is destroyed, then handed back to NavigatorView
 * when the view is rebuilt. A back-press callback, registered in onCreate before any view exists,
 * walks that stack backwards. NavigatorView toggles the callback through one of its lambdas, so
 * the callback must exist before createView runs.
 */
package com.gardavan.app.presentation.ui.screen.navigator

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.localized
import androidx.navigation.ActionOnlyNavDirections
import c0.e_2
import com.gardavan.app.R
import style.EndpointConfig
import app.dialog.EnvironmentManager
import app.navigation.NavigatorViewModel
import app.navigation.OpenUrlInAppFragmentAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.StringQualifier
import app.ui.BaseVmFragment
import app.listeners.ActionObserver
import app.ui.FragmentEventObserver

class NavigatorFragment : BaseVmFragment<NavigatorView, NavigatorViewModel>() {

    /**
     * Activity-scoped through Koin's sharedViewModel, so tabStack outlives this fragment's view
     * and can seed the next createView.
     */
    override val viewModel: NavigatorViewModel by sharedViewModel()

    val analyticsLazy = inject<EnvironmentManager>(StringQualifier("simi"))

    lateinit var onBackPressCallback: OnBackPressedCallback

    override fun shouldKeepView() = true

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, while contentView is still read here; if contentView or its tab bar is
        // null, tabStack becomes null.
        viewModel.tabStack = contentView?.tabBarView?.backStack
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.navigationEvent.observe(viewLifecycleOwner, ActionObserver(this, 1))

        viewModel.tabIndexLiveData.observe(viewLifecycleOwner, FragmentEventObserver(2, this))
    }

    override fun createView(inflater: LayoutInflater): View {
        // From API 30 the context's display gives the real metrics; older versions fall back to
        // the deprecated window manager call.
        val screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val displayMetrics = DisplayMetrics()
            // Throws if the context has no associated display.
            requireContext().display!!.getRealMetrics(displayMetrics)
            displayMetrics.widthPixels
        } else {
            val outMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            requireActivity().windowManager.defaultDisplay.getMetrics(outMetrics)
            outMetrics.widthPixels
        }

        // The lambdas are positional, so their order must match NavigatorView's constructor
        // parameters.
        return NavigatorView(
            this,
            screenWidth,
            localeManager,
            viewModel.tabStack,
            { viewModel.settingsRepository.isLoggedIn() },
            { tag -> ensureUserLogin { contentView?.tabBarView?.selectTab(tag, true) } },
            { onBackPressCallback.isEnabled = !it },
            { navigate(ActionOnlyNavDirections(R.id.action_navigatorFragment_to_searchFragment)) },
            { navigate(ActionOnlyNavDirections(R.id.action_navigatorFragment_to_trackOrderFragment)) },
            { navigate(ActionOnlyNavDirections(R.id.action_navigatorFragment_to_contactUsFragment)) },
            {
                // The three web-page actions differ only in config key, fallback path and
                // localized title.
                val link = e_2.a(
                    EndpointConfig.getHost(),
                    "",
                    EndpointConfig.getConfString("\$endpoint.about", "about-us")
                )
                val title = localized("About Us")
                navigate(OpenUrlInAppFragmentAction(link, title))
            },
            {
                val link = e_2.a(
                    EndpointConfig.getHost(),
                    "",
                    EndpointConfig.getConfString("\$endpoint.terms", "term-condition")
                )
                val title = localized("Terms & Conditions")
                navigate(OpenUrlInAppFragmentAction(link, title))
            },
            {
                val link = e_2.a(
                    EndpointConfig.getHost(),
                    "",
                    EndpointConfig.getConfString("\$endpoint.privacy", "privacy-policy")
                )
                val title = localized("Privacy Policy")
                navigate(OpenUrlInAppFragmentAction(link, title))
            },
            { navigate(ActionOnlyNavDirections(R.id.action_navigatorFragment_to_settingFragment)) },
            {
                analyticsLazy.value.showEnvironmentDialog(this)
            }
        ).apply {
            // The tab bar's throttle disposable joins the fragment's composite so both are cleared
            // together; an already-cleared composite throws instead.
            disposables?.let { autoDisposable ->
                val compositeDisposable = autoDisposable.compositeDisposable
                    ?: throw IllegalStateException("AutoDisposable cleared already!")
                compositeDisposable.add(tabBarView.throttleDisposable)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press returns to the previous tab; the first tab stays put.
        onBackPressCallback = requireActivity().onBackPressedDispatcher.addCallback(this, true) {
            val contentView = this@NavigatorFragment.contentView
            contentView?.tabBarView?.apply {
                // Zero or one entry leaves the tab unchanged, yet the enabled callback still
                // consumes the press. For example, with stack [Home, Cart], Cart is popped and
                // Home is selected.
                if (backStack.isEmpty() || backStack.size == 1) {
                    return@addCallback
                }
                backStack.pop()
                // Peek must follow the pop so that it reads the tab that was below the one just
                // removed.
                selectTab(backStack.peek().tag, false)
            }
        }
    }

    companion object {
        val dummyArg = 0
    }
}
