/*
 * Wraps a continuation so it reports a different coroutine context while passing every result
 * straight to the delegate. For stack walking, it exposes the delegate as its caller frame when
 * the delegate is one, and adds no stack element of its own.
 */
package app.galvotor

import kotlin.coroutines.jvm.internal.CoroutineStackFrame

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class ContextContinuation<T>(
    val delegate: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T>, CoroutineStackFrame {
    override val callerFrame: CoroutineStackFrame? get() = delegate as? CoroutineStackFrame
    override fun getStackTraceElement(): StackTraceElement? = null
    override fun resumeWith(result: Result<T>) = delegate.resumeWith(result)
}
