package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A non-null token from tryResume, tryResumeWithCancellation or tryResumeException is passed to
 * completeResume to finish the resume; null means nothing should be completed.
 */
interface CancellableContinuation<T> : Continuation<T> {
    override val context: CoroutineContext

    /**
     * Returns `true` when this [CancellableContinuation] has completed.
     */
    val isCompleted: Boolean

    /**
     * Registers a [handler] to be invoked on cancellation of this continuation.
     */
    fun invokeOnCancellation(handler: (Throwable?) -> Unit)

    /**
     * Tries to resume this continuation with a given value and returns a non-null token if it was successful,
     * or `null` otherwise.
     */
    fun tryResume(value: T, idempotent: Any? = null): Any?

    /**
     * Tries to resume this continuation with a given value, registering [onCancellation] for the resumed value,
     * and returns a non-null token if it was successful, or `null` otherwise.
     */
    fun tryResumeWithCancellation(value: T, idempotent: Any?, onCancellation: ((cause: Throwable) -> Unit)?): Any?

    /**
     * Tries to resume this continuation with a given exception and returns a non-null token if it was successful,
     * or `null` otherwise.
     */
    fun tryResumeException(exception: Throwable): Any?

    /**
     * Completes a resume that was previously started with [tryResume] or [tryResumeException].
     */
    fun completeResume(token: Any)

    /**
     * Cancels this continuation with the given [cause]. The result is `true` if
     * this continuation was cancelled as a result of this invocation and `false` otherwise.
     */
    public fun cancel(cause: Throwable?): Boolean

    /**
     * Resumes the execution of the corresponding coroutine passing a value as
     * the return value of the last suspension point.
     */
    public fun resume(value: T, onCancellation: ((cause: Throwable) -> Unit)?)

    /**
     * Resumes this continuation with [value] on the given [dispatcher] without dispatching.
     */
    public fun resumeUndispatched(dispatcher: CoroutineDispatcher, value: T)
}
