/*
 * A coroutine context that carries an exception alongside another context and answers fold, get,
 * minusKey and plus from that wrapped context. The results of minusKey and plus are plain
 * contexts, so the exception is not carried over to them.
 */
package app.galvotor

import kotlin.coroutines.CoroutineContext

class ExceptionContext(
    val context: CoroutineContext,
    val exception: Throwable
) : CoroutineContext {
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        context.fold(initial, operation)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        context[key]

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        context.minusKey(key)

    override fun plus(context: CoroutineContext): CoroutineContext =
        this.context.plus(context)
}
