/*
 * Picks the main-thread dispatcher once, when the loader object is first used. It gathers every
 * MainDispatcherFactory, through the fast loader or the standard ServiceLoader, and builds the
 * dispatcher from the highest-priority one. It falls back to createMissingDispatcher when no
 * factory is found or loading throws.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.ServiceLoader
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlinx.coroutines.internal.tryCreateDispatcher

internal object MainDispatcherLoader {
    /**
     * On by default; setting the system property to false switches to the plain ServiceLoader
     * lookup.
     */
    private val FAST_SERVICE_LOADER_ENABLED: Boolean = systemProp("kotlinx.coroutines.fast.service.loader", true)

    @JvmField
    val dispatcher: MainCoroutineDispatcher = loadMainDispatcher()

    private fun loadMainDispatcher(): MainCoroutineDispatcher {
        return try {
            val factories = if (FAST_SERVICE_LOADER_ENABLED) {
                FastServiceLoader.loadMainDispatcherFactory()
            } else {
                ServiceLoader.load(
                    MainDispatcherFactory::class.java,
                    MainDispatcherFactory::class.java.classLoader
                ).iterator().asSequence().toList()
            }
            // Highest loadPriority wins, e.g. priorities 0 and 2 pick the factory with 2; an empty
            // list gives null, which leads to createMissingDispatcher() with no argument.
            val factory = factories.maxByOrNull { it.loadPriority }
            factory?.tryCreateDispatcher(factories) ?: createMissingDispatcher()
        } catch (e: Throwable) {
            // Any Throwable from loading or creation is handed to createMissingDispatcher as its
            // argument.
            createMissingDispatcher(e)
        }
    }
}
