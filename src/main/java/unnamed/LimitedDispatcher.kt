/*
 * Coroutine dispatcher that hands every block to one CoroutineScheduler built from its pool sizes,
 * idle timeout and name. Normal and yield dispatches both go to that scheduler, and close shuts it
 * down.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi

open class LimitedDispatcher(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleTimeNanos: Long,
    private val schedulerName: String,
) : CloseableCoroutineDispatcher() {
    private var scheduler = createScheduler()

    private fun createScheduler() =
        CoroutineScheduler(corePoolSize, maxPoolSize, idleTimeNanos, schedulerName)

    override fun dispatch(context: CoroutineContext, block: Runnable) =
        scheduler.dispatch(block)

    /**
     * tailDispatch = true is passed so a yielding block is scheduled as a tail dispatch rather
     * than a normal one.
     */
    override fun dispatchYield(context: CoroutineContext, block: Runnable) =
        scheduler.dispatch(block, tailDispatch = true)

    fun dispatchToScheduler(block: Runnable, context: TaskContext, fair: Boolean) =
        scheduler.dispatch(block, context, fair)

    override fun close() = scheduler.close()
}
