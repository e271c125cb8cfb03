package pe

import kotlin.coroutines.CoroutineContext

public abstract class b_2<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    safeCast: (CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    /**
     * Narrows a generic element to E, returning null when it is not one.
     */
    val a: (CoroutineContext.Element) -> E? = safeCast

    // Nested keys resolve to the key at the top of the chain
    val b: CoroutineContext.Key<*> = if (baseKey is b_2<*, *>) baseKey.b else baseKey
}
