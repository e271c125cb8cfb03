/*
 * Base for bottom-sheet dialogs: it injects language, lookup and session services, wraps the
 * subclass's view in a RoundedFrameLayout, and logs lifecycle steps. In onCreateView the subclass
 * builds its view with createView, gets the background colour, is stored in contentView, and is
 * set up by setupView before being added to the host. onViewCreated then sets the layout direction
 * and the toast presenter. Every dismissal publishes an empty result under
 * "req_key_dialog_dismiss", and ensureUserLogin lets subclasses gate an action behind the login
 * sheet.
 */
package com.gardavan.app.presentation.ui.architecture

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ext.applyBackgroundColor
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanrevan.nzcodebase.extenstions.tagOf
import com.gardavan.app.presentation.ui.screen.login.StartingPage
import app.labels.ResourceLookup
import app.language.LanguageManager
import layout.FrameParams
import layout.RoundedFrameLayout
import app.navigation.args.LoginBottomSheetAction
import org.koin.android.ext.android.inject
import app.session.SessionPrefs
import style.ColorPalette
import uihelpers.ToastPresenter

abstract class BaseBottomSheetDialogFragment<V : View> : BottomSheetDialogFragment() {

    val languageManager: LanguageManager by inject()

    val preferences: ResourceLookup by inject()

    internal val userSession: SessionPrefs by inject()

    /**
     * Holds the subclass view from onCreateView until onDestroyView; it is null outside that
     * window.
     */
    var contentView: V? = null

    /**
     * Assigned in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toastManager: ToastPresenter

    protected open fun onDestroyViewCleanup() {}

    abstract fun getPeekRatio(): Float

    protected companion object {
        /**
         * Runs onSuccess at once when the session reports a login. Otherwise it registers a
         * one-shot listener on fragment and opens the login sheet, and the listener later picks
         * onSuccess or onFailure from the returned bundle.
         */
        fun ensureUserLogin(
            fragment: BaseBottomSheetDialogFragment<*>,
            onFailure: (() -> Unit)? = null,
            onSuccess: () -> Unit
        ) {
            val isLoggedIn = fragment.userSession.isLoggedIn()
            if (isLoggedIn) onSuccess()
            else {
                // Registered before navigating so the login sheet's answer is caught; a bundle
                // without the flag counts as a failed login.
                fragment.setFragmentResultListener("req_key_user_login_state") { requestKey, bundle ->
                    if (bundle.getBoolean("bundle_key_is_user_logged_in", false))
                        onSuccess()
                    else
                        onFailure?.invoke()
                    // Removing the listener and any stored result keeps a later login request from
                    // firing these callbacks again.
                    fragment.clearFragmentResultListener(requestKey)
                    fragment.clearFragmentResult(requestKey)
                }

                // Unlike navigate(), this call is not wrapped in runCatching, so a navigation
                // failure propagates to the caller.
                fragment.findNavController()
                    .navigate(LoginBottomSheetAction(StartingPage.LOGIN))
            }
        }

        const val NO_FLAGS = 0
    }

    override fun onDestroyView() {
        // The cleanup hook runs while contentView is still set, so subclasses can release what the
        // view holds.
        onDestroyViewCleanup()
        contentView = null
        super.onDestroyView()
        logLifecycle("onDestroyView()")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause()")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume()")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        logLifecycle("onCreateView")
        // getPeekRatio() is passed as both RoundedFrameLayout constructor arguments.
        val nestedScrollableHost =
            RoundedFrameLayout(
                requireContext(),
                getPeekRatio(),
                getPeekRatio()
            )
        // contentView is assigned before setupView() so subclasses can use it there.
        // The cast is unchecked, so createView must return a V.
        val contentView = createView(inflater, container, savedInstanceState) as V
        contentView.applyBackgroundColor(ColorPalette.background)
        this.contentView = contentView
        setupView()
        nestedScrollableHost.addView(
            contentView,
            FrameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        return nestedScrollableHost
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logLifecycle("onViewCreated()")
        // Direction follows the injected language manager, e.g. RTL when isRtl() is true.
        view.layoutDirection = if (languageManager.isRtl()) View.LAYOUT_DIRECTION_RTL
        else View.LAYOUT_DIRECTION_LTR
        this.toastManager = ToastPresenter(requireActivity())


    }

    abstract fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    abstract fun setupView()

    fun logLifecycle(message: String) {
        Log.d(tagOf(this), "lifeCycle: $message")
    }

    fun navigate(directions: NavDirections) {
        // Any exception from navigation, such as a missing action on the current destination, is
        // swallowed.
        runCatching { findNavController().navigate(directions) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        logLifecycle("onDismiss()")
        // Sent before super.onDismiss, with an empty bundle, so listeners only learn that the
        // sheet closed.
        setFragmentResult("req_key_dialog_dismiss", Bundle(0))
        super.onDismiss(dialog)
    }
}
