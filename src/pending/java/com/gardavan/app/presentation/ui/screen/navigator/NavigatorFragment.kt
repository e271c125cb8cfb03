package com.gardavan.app.presentation.ui.screen.navigator

import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.o_2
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

class NavigatorFragment : BaseVmFragment<NavigatorView, NavigatorViewModel>() {

    override val viewModel: NavigatorViewModel by sharedViewModel()

    val analyticsLazy = inject<EnvironmentManager>(StringQualifier("simi"))

    lateinit var onBackPressCallback: OnBackPressedCallback

    override fun shouldKeepView() = true

    override fun F() {
        super.F()
        viewModel.tabStack = rootView?.tabBarView?.backStack
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.navigationEvent.e(viewLifecycleOwner) { act(it) }

        viewModel.tabIndexLiveData.e(viewLifecycleOwner) { position ->
            rootView?.setTab(position)
        }
    }

    override fun onCreateRootView(inflater: LayoutInflater): View {
        val screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val displayMetrics = DisplayMetrics()
            requireContext().display!!.getRealMetrics(displayMetrics)
            displayMetrics.widthPixels
        } else {
            val outMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            requireActivity().windowManager.defaultDisplay.getMetrics(outMetrics)
            outMetrics.widthPixels
        }

        return NavigatorView(
            activity = this,
            menuItemWidth = screenWidth,
            languageManager = localeManager,
            tabStack = viewModel.tabStack,
            isLoggedIn = { viewModel.settingsRepository.isLoggedIn() },
            tabReselected = { tag -> ensureUserLogin { rootView?.tabBarView?.selectTab(tag, true) } },
            onDrawerStateChanged = { onBackPressCallback.isEnabled = !it },
            openSearch = { navigate(ActionOnlyNavDirections(R.id.action_navigatorFragment_to_searchFragment)) },
            openTrackMyOrder = { navigate(ActionOnlyNavDirections(R.id.action_navigatorFragment_to_trackOrderFragment)) },
            openContactUs = { navigate(ActionOnlyNavDirections(R.id.action_navigatorFragment_to_contactUsFragment)) },
            openAboutUs = {
                val link = e_2.a(
                    EndpointConfig.getHost(),
                    "",
                    EndpointConfig.getConfString("\$endpoint.about", "about-us")
                )
                val title = o_2.g("About Us")
                navigate(OpenUrlInAppFragmentAction(link, title))
            },
            openTerms = {
                val link = e_2.a(
                    EndpointConfig.getHost(),
                    "",
                    EndpointConfig.getConfString("\$endpoint.terms", "term-condition")
                )
                val title = o_2.g("Terms & Conditions")
                navigate(OpenUrlInAppFragmentAction(link, title))
            },
            openPolicy = {
                val link = e_2.a(
                    EndpointConfig.getHost(),
                    "",
                    EndpointConfig.getConfString("\$endpoint.privacy", "privacy-policy")
                )
                val title = o_2.g("Privacy Policy")
                navigate(OpenUrlInAppFragmentAction(link, title))
            },
            openSettings = { navigate(ActionOnlyNavDirections(R.id.action_navigatorFragment_to_settingFragment)) },
            openDevParams = {
                analyticsLazy.value.showEnvironmentDialog(this)
            }
        ).apply {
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
            val contentView = rootView
            contentView?.tabBarView?.apply {
                if (backStack.isEmpty() || backStack.size == 1) {
                    return@addCallback
                }
                backStack.pop()
                selectTab(backStack.peek().tag, false)
            }
        }
    }

    companion object {
        val dummyArg = 0
    }
}
