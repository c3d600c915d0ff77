/*
 * Wraps an upstream flow as a channel-flow operator whose collection simply forwards every
 * upstream value to the downstream collector. When operators are fused, fuse builds a fresh
 * ProducerFlow around the same upstream flow, taking the new context, capacity and overflow
 * policy. That way the upstream flow is never wrapped twice. collectTo is the step the base class
 * runs to drain the upstream, and here it adds no transformation or buffering of its own.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [ChannelFlowOperator] that collects directly from the wrapped flow.
 */
class ProducerFlow<T>(
    flow: SuspendingFlow<T>,
    context: CoroutineContext = EmptyContext,
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : ChannelFlowOperator<T, T>(
    flow = flow,
    context = context,
    capacity = capacity,
    onBufferOverflow = onBufferOverflow,
) {
    override fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow,
    ): ChannelFlow<T> = ProducerFlow(
        flow = this.flow,
        context = context,
        capacity = capacity,
        onBufferOverflow = onBufferOverflow,
    )

    override suspend fun collectTo(scope: FlowCollector<T>) {
        flow.collect(scope)
    }
}
