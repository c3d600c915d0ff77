package unnamed

/**
 * Creates a [Lazy] whose [initializer] runs synchronized.
 */
public fun <T> lazySynchronized(initializer: () -> T): Lazy<T> = SynchronizedLazy(initializer)

/**
 * Each LazyMode maps to one implementation. The when is exhaustive, so adding a mode requires a
 * branch here.
 */
public fun <T> createLazy(mode: LazyMode, initializer: () -> T): Lazy<T> =
    when (mode) {
        LazyMode.SYNCHRONIZED -> SynchronizedLazy(initializer)
        LazyMode.PUBLICATION -> PublicationLazy(initializer)
        LazyMode.NONE -> UnsafeLazy(initializer)
    }
