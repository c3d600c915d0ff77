/*
 * Coroutine helpers. flowOn returns sending and no-op collectors unchanged and wraps every other
 * collector in UndispatchedContextCollector with the given context. withContext switches the
 * thread context, starts the block on value with no dispatch under a StackFrameContinuation of the
 * caller's continuation, and restores the previous thread context afterwards.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

fun <T> FlowCollector<in T>.flowOn(context: CoroutineContext): FlowCollector<T> {
    return wrapSafeFlow(this, context)
}

@Suppress("UNCHECKED_CAST")
private fun <T> wrapSafeFlow(flow: FlowCollector<in T>, context: CoroutineContext): FlowCollector<T> {
    // Sending and no-op collectors are returned as they are, without applying the given context.
    return if (flow is SendingCollector<*> || flow is NopCollector<*>) {
        flow as FlowCollector<T>
    } else {
        UndispatchedContextCollector(flow, context)
    }
}

suspend fun <T, V> withContext(
    context: CoroutineContext,
    value: V,
    oldValue: Any? = ThreadContext.threadContextElements(context),
    block: suspend V?.() -> T
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    // 在给定上下文中直接启动 block，结束后恢复原线程上下文
    val previous = ThreadContext.updateThreadContext(context, oldValue)
    try {
        // If the block suspends, COROUTINE_SUSPENDED is returned and the caller resumes later
        // through the wrapping continuation; otherwise the result returns at once.
        block.startCoroutineUninterceptedOrReturn(value, StackFrameContinuation(continuation, context))
    } finally {
        // Runs whether the block returns, suspends or throws, so the state set by
        // updateThreadContext is always undone.
        ThreadContext.restoreThreadContext(context, previous)
    }
}
