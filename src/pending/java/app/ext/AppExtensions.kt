/*
 * Groups extension helpers for exceptions, text views, fragment navigation and coroutines, plus an
 * object that acts as a config provider. The most involved helper, withContext, merges a new
 * context into the caller's and then takes one of three paths. If the result is the same object,
 * the block runs in place. If the dispatcher key matches, the block runs in place with the thread
 * context swapped and restored. Otherwise it starts on a separate coroutine and returns that
 * coroutine's result.
 */
package app.ext

import android.text.TextUtils
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.l_2
import androidx.navigation.NavController

import app.ui.navigator.CaptionTextView

import app.colors.ColorPair

import com.google.android.gms.internal.measurement.e0_2
import com.google.gson.internal.j_2

import config.ConfigProvider
import config.ProviderRegistry

import coroutines.DispatchSwitchCoroutine
import coroutines.DispatcherRegistry
import coroutines.LaunchedCoroutine
import coroutines.LazyLaunchedCoroutine
import coroutines.ThreadContextUpdater

import ef.w_2

import flags.FlagHolder

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.internal.ThreadContextKt

import navhost.HostFragment

import app.coroutines.c_2
import app.coroutines.d_2

import platform.PlatformSupport

import results.FailureFactory

import scoping.ScopedCoroutine

import ue.p

import app.utils.FileUtils

import version.UnitValue

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.addSuppressedException(exception: Throwable) {
    // Self-suppression is skipped, because Java's Throwable.addSuppressed throws
    // IllegalArgumentException when given the same throwable.
    if (this !== exception) {
        PlatformSupport.current.addSuppressed(this, exception)
    }
}

public fun CaptionTextView.setTwoLineEllipsis() {
    // Setting both lines and maxLines to 2 fixes the view at two lines, and text beyond them ends
    // in an ellipsis.
    setLines(2)
    setMaxLines(2)
    ellipsize = TextUtils.TruncateAt.END
}

public fun Fragment.findNavController(): NavController {
    var findFragment: Fragment? = this
    // Checks this fragment and one more candidate at each step, returning the navController of the
    // first HostFragment found; the loop follows L until it becomes null.
    while (findFragment != null) {
        if (findFragment is HostFragment) {
            return findFragment.navController
        }
        val primaryNavFragment =
            findFragment.k().x
        if (primaryNavFragment is HostFragment) {
            return primaryNavFragment.navController
        }
        findFragment = findFragment.L
    }

    // Find the navigation controller through the fragment's view,
    // or through the window of a dialog fragment's dialog.
    val currentView = W ?: (this as? l_2)?.y0?.window?.decorView
    ?: error("Fragment $this does not have a NavController set")
    // When no view is found, error() throws an IllegalStateException before this lookup is
    // reached.
    return androidx.navigation.c_2.a(currentView)
}

public fun w_2.launchInScope(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: p<w_2, c_2<Unit>, Any?>
): LaunchedCoroutine {
    var finalContext = CoroutineContextKt.a(i(), context, true)
    val default = DispatcherRegistry.defaultDispatcher
    // The default dispatcher is added only when the merged context has no element under d_2.a_2
    // and is not the default itself, so a context that already supplies one keeps it.
    if (finalContext !== default && finalContext[d_2.a_2] == null) {
        finalContext += default
    }
    // With CoroutineStart.LAZY the block is also handed to the coroutine's constructor; every mode
    // then goes through startCoroutine with the chosen start.
    val coroutine = if (start == CoroutineStart.LAZY)
        LazyLaunchedCoroutine(finalContext, block) else
        LaunchedCoroutine(finalContext, true)
    coroutine.startCoroutine(start, coroutine, block)
    return coroutine
}

public fun Exception.stackTraceToString(): String {
    val sw = StringWriter()
    val pw = PrintWriter(sw)
    printStackTrace(pw)
    // Flushing pushes any buffered output into the StringWriter before its text is read.
    pw.flush()
    return sw.toString()
}

internal fun <T> withContext(
    context: CoroutineContext,
    block: p<w_2, c_2<T>,
    Any?>,
    continuation: c_2<T>
): Any? {
    // compute the new context
    val currentContext = continuation.context
    // When CoroutineContextKt.b(context) is false, the contexts are joined with plus, so elements
    // of context replace elements with the same key.
    val newContext = if (!CoroutineContextKt.b(context)) currentContext + context
        else CoroutineContextKt.a(currentContext, context, false)
    // always check for cancellation of the new context
    com.google.gson.internal.d_2.b(newContext)
    return if (newContext === currentContext) {
        // Same context -- just invoke block
        val coroutine = ScopedCoroutine(
            continuation,
            newContext
        )
        FileUtils.runUndispatched(coroutine, coroutine, block)
    } else {
        if (newContext[d_2.a_2] == currentContext[d_2.a_2]) {
            // Same dispatcher but a changed context: the thread context
            // is updated around the block and restored afterwards
            val coroutine =
                ThreadContextUpdater(continuation, newContext)
            // The previous thread context is kept so that the finally block restores it even if
            // the block throws.
            val oldContext = ThreadContextKt.c(newContext, null)
            try {
                FileUtils.runUndispatched(coroutine, coroutine, block)
            } finally {
                ThreadContextKt.a(newContext, oldContext)
            }
        } else {
            // Slowest case -- dispatch to the new dispatcher
            val coroutine = DispatchSwitchCoroutine(
                continuation,
                newContext
            )
            try {
                io.sentry.android.ndk.a_2.k(
                    j_2.g(j_2.c(coroutine, coroutine, block)),
                    UnitValue,
                    null
                )
            } catch (e: Throwable) {
                // A failure thrown while starting is passed to the coroutine as
                // FailureFactory.failureOf(e) and then rethrown to the caller.
                coroutine.resumeWithResult(FailureFactory.failureOf(e))
                throw e
            }
            coroutine.getResult()
        }
    }
}

object AppExtensions : ConfigProvider {
    override fun getConfig(): Any {
        val providers = ProviderRegistry.providers
        // The config comes from casting e0_2.b.a.a() to FlagHolder, so any other type makes this
        // throw ClassCastException.
        return (e0_2.b.a.a() as FlagHolder).value()
    }

    /**
     * Both visibility callbacks are empty, so calling them has no effect.
     */
    fun onHiddenChanged(hidden: Boolean) {
    }

    fun onVisibilityChanged(visible: Boolean) {

    }
}
