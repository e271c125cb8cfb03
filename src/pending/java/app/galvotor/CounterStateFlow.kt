package app.galvotor

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.flow.StateFlow

/**
 * Replays the latest count, and emitting drops old entries instead of suspending.
 */
class CounterStateFlow(initialValue: Int) : SharedFlowImpl<Int>(
    replay = 1,
    bufferCapacity = Int.MAX_VALUE,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
), StateFlow<Int> {
    init {
        // Makes the starting count readable through value right away.
        tryEmit(initialValue)
    }

    // Reads the most recently replayed element from the ring buffer.
    override val value: Int
        get() = synchronized(this) {
            val buffer = x!!
            // The mask wraps the index only if the buffer size is a power of two.
            val index = (y + (q() + A - y).toInt() - 1L).toInt()
            (buffer[index and (buffer.size - 1)] as Number).toInt()
        }
}
