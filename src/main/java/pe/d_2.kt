@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pe

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation

public interface d_2 : CoroutineContext.Element {
    /**
     * The companion object is the key for finding this element in a context.
     */
    public companion object a_2 : CoroutineContext.Key<d_2>

    /**
     * Returns the wrapped form of [continuation].
     */
    public fun x(continuation: Continuation<*>): Continuation<*>

    public fun q(continuation: c_2<*>) { /* do nothing by default */
    }
}
