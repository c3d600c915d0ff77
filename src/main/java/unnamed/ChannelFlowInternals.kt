package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector

// The kotlinx.coroutines channel and flow internals (no public counterpart) that the channel and
// flow fragments of this package call, with only the members they call.

// Channels

/** kotlinx's LockFreeLinkedListNode and its PrepareOp. */
internal open class LockFreeLinkedListNode {
    class PrepareOp
}

/** kotlinx's Send: a sender waiting in the channel's queue. */
internal abstract class SendBase<E> {
    abstract val element: E
    abstract fun completeResumeSend()
    abstract fun resumeSendClosed(closed: Closed<*>)
    abstract fun tryResumeSend(prepareOp: LockFreeLinkedListNode.PrepareOp?): Symbol?
}

/** The channel's closed state, which fails senders with [sendException]. */
internal class Closed<E>(@JvmField val sendException: Throwable)

internal val resumeToken = Symbol("RESUME_TOKEN")

internal fun CancellableContinuation<*>.resumeInternal(token: Any) = completeResume(token)

internal val Any.classSimpleName: String get() = this::class.java.simpleName

internal val Any.hexAddress: String get() = Integer.toHexString(System.identityHashCode(this))

/** Checks [value] only when assertions are enabled. */
internal inline fun assert(value: () -> Boolean) {
    if (Symbol::class.java.desiredAssertionStatus() && !value()) throw AssertionError()
}

// Flows

abstract class ChannelFlow<T>(
    @JvmField val context: CoroutineContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow,
) {
    abstract fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T>

    protected abstract suspend fun collectTo(scope: FlowCollector<T>)
}

/** A [ChannelFlow] over an upstream [flow]. */
abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val flow: SuspendingFlow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
) : ChannelFlow<T>(context, capacity, onBufferOverflow)

/** kotlinx's NopCollector: drops every value. */
internal class NopCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) = Unit
}

/** kotlinx's UndispatchedContextCollector: emits to [downstream] in [emitContext], without dispatching. */
internal class UndispatchedContextCollector<T>(private val downstream: FlowCollector<T>, private val emitContext: CoroutineContext) : FlowCollector<T> {
    override suspend fun emit(value: T) = withContext(emitContext, value) { downstream.emit(value) }
}

/** kotlinx's thread-context functions: they count, install and restore the context's ThreadContextElements. */
@Suppress("UNCHECKED_CAST")
internal object ThreadContext {
    private fun elements(context: CoroutineContext) =
        context.fold(listOf<ThreadContextElement<Any?>>()) { list, e -> if (e is ThreadContextElement<*>) list + e as ThreadContextElement<Any?> else list }

    fun threadContextElements(context: CoroutineContext): Any = elements(context).size

    fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any = elements(context).map { it.updateThreadContext(context) }

    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) =
        elements(context).zip(oldState as List<Any?>).asReversed().forEach { (e, state) -> e.restoreThreadContext(context, state) }
}

/** kotlinx's StackFrameContinuation: resumes [uCont], reporting [context] as its context. */
internal class StackFrameContinuation<T>(private val uCont: Continuation<T>, override val context: CoroutineContext) : Continuation<T> by uCont
