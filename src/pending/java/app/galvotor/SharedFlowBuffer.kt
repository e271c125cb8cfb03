/*
 * A channel-flow operator that puts a buffer with the given context, capacity and overflow policy
 * in front of an upstream flow. When settings are fused, create rebuilds the operator around the
 * same upstream. dropChannelOperators hands back the bare upstream. flowCollect collects the
 * upstream straight into the given collector.
 */
package app.galvotor

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowOperator

internal class SharedFlowBuffer<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlowOperator<T, T>(
    flow = flow,
    context = context,
    capacity = capacity,
    onBufferOverflow = onBufferOverflow
) {
    override fun create(
        context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow
    ) = SharedFlowBuffer(
        flow = flow,
        context = context,
        capacity = capacity,
        onBufferOverflow = onBufferOverflow,
    )

    override fun dropChannelOperators() = flow

    override suspend fun flowCollect(collector: FlowCollector<T>) = flow.collect(collector)
}
