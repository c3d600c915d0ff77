package unnamed

import kotlin.coroutines.Continuation

/**
 * This marker is private, and other code reads it only through undefined.
 */
private val UNDEFINED = Symbol("UNDEFINED")
internal val undefined get() = UNDEFINED

@JvmField
val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

// Dispatched continuations resume through their dispatcher, others resume directly
internal fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) = when (this) {
    is DispatchedContinuation -> resumeCancellableWith(result, onCancellation)
    else -> resumeWith(result)
}
