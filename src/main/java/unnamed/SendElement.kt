/*
 * Represents a suspended send that holds its element and the sender's continuation until a
 * receiver resumes it or the channel closes.
 */
package unnamed

import kotlin.coroutines.resumeWithException

internal open class SendElement<E>(
    override val element: E,
    @JvmField val continuation: CancellableContinuation<Unit>,
) : SendBase<E>() {
    override fun toString(): String = "${classSimpleName}@${hexAddress}($element)"

    /**
     * Completes the resume that tryResumeSend started, using the shared resumeToken.
     */
    override fun completeResumeSend() {
        continuation.resumeInternal(resumeToken)
    }

    /**
     * Wakes the sender with the closed channel's send exception.
     */
    override fun resumeSendClosed(closed: Closed<*>) {
        continuation.resumeWithException(closed.sendException)
    }

    /**
     * Returns null when the continuation can no longer be resumed, for example after cancellation.
     * Otherwise it returns resumeToken, which completeResumeSend later passes back.
     */
    override fun tryResumeSend(prepareOp: LockFreeLinkedListNode.PrepareOp?): Symbol? {
        val token = continuation.tryResume(value = Unit, idempotent = null) ?: return null
        assert { token === resumeToken }
        return resumeToken
    }
}
