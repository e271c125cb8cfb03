package app.galvotor

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Resumes the wrapped continuation but reports the given context instead of its own.
 */
class ContextContinuation<T>(
    val delegate: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T>, qe.b_2 {
    override fun f(): qe.b_2? = delegate as? qe.b_2
    override fun resumeWith(result: Result<T>) = delegate.resumeWith(result)
}
