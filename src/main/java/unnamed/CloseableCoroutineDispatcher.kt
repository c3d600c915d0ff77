/*
 * Declares a coroutine dispatcher that can also be closed, plus a polymorphic context key that
 * finds it inside a coroutine context.
 */
package unnamed

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A [CoroutineDispatcher] that can be closed.
 */
@OptIn(ExperimentalStdlibApi::class)
abstract class CloseableCoroutineDispatcher : CoroutineDispatcher(), Closeable {

    /**
     * Polymorphic key: looking up CloseableCoroutineDispatcher finds the element stored under the
     * CoroutineDispatcher key, and safeCast yields null when that dispatcher is not closeable.
     */
    companion object Key : AbstractCoroutineContextKey<
        CoroutineDispatcher,
        CloseableCoroutineDispatcher,
    >(
        baseKey = CoroutineDispatcher,
        safeCast = { it as? CloseableCoroutineDispatcher },
    )
}
