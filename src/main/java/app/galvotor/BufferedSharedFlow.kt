/*
 * Describes a flow that can return a version of itself buffered with a given coroutine context,
 * capacity and overflow policy.
 */
package app.galvotor

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow

interface BufferedSharedFlow<T> : Flow<T> {
    fun withBuffer(context: CoroutineContext, capacity: Int, overflow: BufferOverflow): Flow<T>
}
