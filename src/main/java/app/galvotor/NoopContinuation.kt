/*
 * A continuation with an empty context that ignores whatever result, value or exception, it is
 * resumed with.
 */
package app.galvotor

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object NoopContinuation : Continuation<Any?> {
    private val EMPTY_CONTEXT: CoroutineContext = EmptyCoroutineContext
    override val context: CoroutineContext get() = EMPTY_CONTEXT
    override fun resumeWith(result: Result<Any?>) { }
}
