/*
 * An integer state flow built on a shared flow that replays one value and never suspends emitters,
 * dropping the oldest value on overflow. The constructor emits the initial value, so value always
 * has a replay element to read.
 */
package app.galvotor

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

class CounterStateFlow(initialValue: Int) : MutableSharedFlow<Int> by MutableSharedFlow(
    replay = 1,
    extraBufferCapacity = Int.MAX_VALUE,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
), StateFlow<Int> {
    init {
        tryEmit(initialValue)
    }

    // Reads the most recently replayed element from the ring buffer.
    override val value: Int
        get() = synchronized(this) {
            replayCache.last()
        }
}
