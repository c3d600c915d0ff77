package unnamed

import java.io.Closeable

/**
 * A [CoroutineDispatcher] that can be closed.
 */
abstract class CloseableCoroutineDispatcher : CoroutineDispatcher(), Closeable {

    /**
     * Looks up through the CoroutineDispatcher key and yields the element only when it is
     * closeable.
     */
    companion object Key : AbstractCoroutineContextKey<
        CoroutineDispatcher,
        CloseableCoroutineDispatcher,
    >(
        baseKey = CoroutineDispatcher,
        safeCast = { it as? CloseableCoroutineDispatcher },
    )
}
