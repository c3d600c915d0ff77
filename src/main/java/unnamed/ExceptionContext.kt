/*
 * Wraps a coroutine context so it carries a throwable while forwarding every context operation to
 * the wrapped context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ExceptionContext(
    @JvmField val exception: Throwable,
    private val context: CoroutineContext,
) : CoroutineContext by context
