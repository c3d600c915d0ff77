package unnamed

/**
 * Creates a [Lazy] whose [initializer] runs synchronized.
 */
public fun <T> lazySynchronized(initializer: () -> T): Lazy<T> = SynchronizedLazy(initializer)

/**
 * Each mode maps to one implementation. The when is exhaustive, so adding a mode requires a
 * branch here.
 */
public fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> =
    when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazy(initializer)
        LazyThreadSafetyMode.PUBLICATION -> PublicationLazy(initializer)
        LazyThreadSafetyMode.NONE -> UnsafeLazy(initializer)
    }
