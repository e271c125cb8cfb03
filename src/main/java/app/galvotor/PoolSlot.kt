/*
 * A slot for ObjectPool that decides whether it can be taken and, when released, hands back the
 * continuations waiting on it.
 */
package app.galvotor

import kotlin.coroutines.Continuation

abstract class PoolSlot<F> {
    abstract fun tryAcquire(pool: ObjectPool<*>): Boolean
    abstract fun takeWaiters(pool: ObjectPool<*>): Array<Continuation<Unit>?>
}
