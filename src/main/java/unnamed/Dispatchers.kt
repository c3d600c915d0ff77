/*
 * Collects the shared coroutine dispatchers under one object, backed by the scheduler and loader
 * singletons.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher

object Dispatchers {

    @JvmStatic
    val Default: CoroutineDispatcher = DefaultScheduler

    /**
     * Read on every access, so it returns whatever dispatcher MainDispatcherLoader currently
     * exposes.
     */
    @JvmStatic
    val Main: MainCoroutineDispatcher
        get() = MainDispatcherLoader.dispatcher

    private val Unconfined: CoroutineDispatcher = UnconfinedDispatcher

    @JvmStatic
    val IO: CoroutineDispatcher = DefaultIoScheduler
}
