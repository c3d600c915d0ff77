/*
 * Routes coroutine work onto DefaultScheduler, tagging every task with the NonBlocking context
 * instead of the caller's context.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi

internal object BackgroundDispatcher : CoroutineDispatcher() {

    override fun dispatch(
        context: CoroutineContext,
        block: Runnable,
    ): Unit = DefaultScheduler.dispatchWithContext(
        block = block,
        context = NonBlocking,
        tailDispatch = false,
    )

    /**
     * Same as dispatch, except that tailDispatch is true, which is the only difference between the
     * normal and the yield path.
     */
    override fun dispatchYield(
        context: CoroutineContext,
        block: Runnable,
    ): Unit = DefaultScheduler.dispatchWithContext(
        block = block,
        context = NonBlocking,
        tailDispatch = true,
    )
}
