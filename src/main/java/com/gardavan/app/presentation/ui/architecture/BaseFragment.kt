/*
 * Base for full-screen fragments: it injects lookup, language and session services and builds the
 * view through createView. A preserved contentView is reused when shouldKeepView keeps it across
 * view destruction. Each view lifetime gets its own DisposableBag, created in onCreateView and
 * cleared and dropped in onDestroyView. It also offers navigation helpers that ignore failures, an
 * app restart that reloads the Koin dataModule, and a login gate that waits for a fragment result
 * from the login sheet.
 */
package com.gardavan.app.presentation.ui.architecture

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ext.applyBackgroundColor
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.lanrevan.nzcodebase.extenstions.tagOf
import com.gardavan.app.R
import com.gardavan.app.data.dataModule
import com.gardavan.app.presentation.ui.screen.login.StartingPage
import app.labels.ResourceLookup
import app.language.LanguageManager
import app.navigation.args.LoginBottomSheetAction
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import rx.DisposableBag
import app.session.SessionPrefs
import style.ColorPalette
import uihelpers.ToastPresenter

abstract class BaseFragment<V : View> : Fragment() {
    @JvmField
    var contentView: V? = null
    /**
     * Read-only alias of contentView; messageHandler below is the same kind of alias for
     * toastManager.
     */
    val rootView: V? get() = contentView
    /**
     * Non-null only between onCreateView and onDestroyView, so subscriptions added outside that
     * window have no bag.
     */
    protected var disposables: DisposableBag? = null
        private set

    lateinit var toastManager: ToastPresenter
    val messageHandler: ToastPresenter get() = toastManager
    protected val preferences: ResourceLookup by inject()

    val localeManager: LanguageManager by inject()

    private val userSession: SessionPrefs by inject()

    protected open fun onDestroyViewCleanup() = Unit

    abstract fun createView(inflater: LayoutInflater): View

    /** Override to return true to preserve the view across navigation (no recreation). */
    protected open fun shouldKeepView(): Boolean = false

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        logLifecycle("onCreateView()")
        // A new bag each time, because onDestroyView clears and drops the previous one.
        disposables = DisposableBag()
        // Reuse preserved contentView if available, otherwise create new one
        val view = contentView ?: createView(inflater)
        // Unchecked cast: createView must return a V, or the error surfaces later where
        // contentView is used as V.
        contentView = view as V
        return view
    }

    @CallSuper
    override fun onDestroyView() {
        logLifecycle("onDestroyView()")
        // The cleanup hook runs before contentView may be cleared, so subclasses still see their
        // view.
        onDestroyViewCleanup()
        // Only clear contentView if we don't want to preserve it
        if (!shouldKeepView()) {
            contentView = null
        }
        val disposables = this.disposables
        if (disposables != null) {
            // Clearing disposes every subscription tied to this view; the composite and the bag
            // are then dropped.
            disposables.compositeDisposable?.clear()
            disposables.compositeDisposable = null
        }
        this.disposables = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.applyBackgroundColor(ColorPalette.background)
        // A presenter is made per view, so showToast before onViewCreated throws on the
        // uninitialized field.
        toastManager = ToastPresenter(requireActivity())
    }


    fun showToast(msg: String) {
        toastManager.showInfo(msg)
    }

    private fun logLifecycle(message: String) {
        Log.d(tagOf(this), "lifeCycle: $message")
    }


    fun navigate(directions: NavDirections) {
        // Navigation errors are swallowed, so an invalid action leaves the screen unchanged
        // without notice.
        runCatching {
            findNavController().navigate(directions)
        }
    }

    fun popBackStack() {
        findNavController().popBackStack()
    }

    fun restartApp() {
        // Unloading and reloading dataModule makes Koin build its definitions again for the
        // restarted activity.
        unloadKoinModules(dataModule)
        loadKoinModules(dataModule)

        startActivity(
            Intent.makeRestartActivityTask(
                requireActivity().intent?.component
            ).apply {
                flags = flags or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        )
    }

    /**
     * Like the sheet version, but the result can be received on another fragment and navigation
     * tries the destination id first. onSuccess runs synchronously when already logged in.
     */
    fun ensureUserLogin(
        resultFragment: Fragment = this,
        onFailure: (() -> Unit)? = null,
        onSuccess: () -> Unit
    ) {
        if (userSession.isLoggedIn()) {
            onSuccess()
        } else {
            val resultKey = "req_key_user_login_state"
            // Clear any stale result first
            resultFragment.clearFragmentResult(resultKey)
            // A result stored earlier would be delivered to a new listener straight away, which is
            // why the stale one is cleared above.
            resultFragment.setFragmentResultListener(resultKey) { requestKey, bundle ->
                if (bundle.getBoolean("bundle_key_is_user_logged_in", false))
                    onSuccess()
                else
                    onFailure?.invoke()
                resultFragment.clearFragmentResultListener(requestKey)
            }

            val navController = findNavController()

            // Navigating by destination id may throw, for example if the graph lacks that
            // destination; the action is then tried through navigate(), which hides any further
            // failure.
            val navigated = try {
                navController.navigate(R.id.loginBottomSheetDialogFragment, LoginBottomSheetAction(StartingPage.LOGIN).arguments)
                true
            } catch (ex: Exception) {
                false
            }

            if (!navigated) {
                navigate(
                    LoginBottomSheetAction(
                        StartingPage.LOGIN
                    )
                )
            }
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logLifecycle("onCreate()")
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
        logLifecycle("onStop()")
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        logLifecycle("onPause()")
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        logLifecycle("onResume()")
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // Cleared here even when shouldKeepView kept it, so a preserved view lives no longer than
        // the fragment instance.
        contentView = null
        logLifecycle("onDestroy")
    }

    @CallSuper
    override fun onDetach() {
        super.onDetach()
        logLifecycle("onDetach")
    }

}
