/*
 * Forwards each collected value into a send channel, suspending while the channel has no room.
 */
package app.galvotor

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

class DelegatingCollector<T>(val delegate: SendChannel<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = delegate.send(value)
}
