/*
 * Cancels a consumed channel, wrapping a non-cancellation cause in a CancellationException; a null
 * cause is passed on as null.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel

internal fun cancelConsumed(consumed: ReceiveChannel<*>, cause: Throwable?) {
    consumed.cancel(cause.let {
        it?.let {
            it as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed", it)
        }
    })
}
