@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector as au
import kotlinx.coroutines.flow.internal.SendingCollector as nq0
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

fun <T> au<in T>.flowOn(context: CoroutineContext): au<T> {
    return wrapSafeFlow(this, context)
}

@Suppress("UNCHECKED_CAST")
private fun <T> wrapSafeFlow(flow: au<in T>, context: CoroutineContext): au<T> {
    // nq0 and cd0 flows are returned as they are, without applying the given context.
    return if (flow is nq0<*> || flow is cd0<*>) {
        flow as au<T>
    } else {
        ey0(flow, context)
    }
}

suspend fun <T, V> withContext(
    context: CoroutineContext,
    value: V,
    oldValue: Any? = cw0.b(context),
    block: suspend V?.() -> T
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    // 在给定上下文中直接启动 block，结束后恢复原线程上下文
    val previous = cw0.c(context, oldValue)
    // The previous context is restored when the block returns, suspends or throws.
    try {
        block.startCoroutineUninterceptedOrReturn(value, qt0(continuation, context))
    } finally {
        cw0.a(context, previous)
    }
}
