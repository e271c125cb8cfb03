/*
 * A flow collector that discards every value it receives.
 */
package app.galvotor

import kotlinx.coroutines.flow.FlowCollector

object NoopCollector : FlowCollector<Any> {
    override suspend fun emit(value: Any) = Unit
}
