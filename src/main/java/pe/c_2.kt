package pe

import kotlin.coroutines.CoroutineContext

/**
 * Receives a Result of T, success or failure, along with its own context.
 */
public interface c_2<in T> {
    public val context: CoroutineContext

    /**
     * Delivers [result] to this callback.
     */
    public fun j(result: Result<T>)
}
