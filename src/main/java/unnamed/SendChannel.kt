/*
 * Declares the sending side of a channel, with offer built on trySend.
 */
package unnamed

import kotlinx.coroutines.channels.ChannelResult

interface SendChannel<E> {

    /**
     * Returns true on success, returns false when the failure carries no exception, and throws the
     * recovered exception when it does.
     */
    fun offer(element: E): Boolean {
        val result = trySend(element)
        if (result.isSuccess) return true
        throw recoverStackTrace(result.exceptionOrNull() ?: return false)
    }

    suspend fun send(element: E)

    fun trySend(element: E): ChannelResult<Unit>

    fun close(cause: Throwable? = null): Boolean
}
