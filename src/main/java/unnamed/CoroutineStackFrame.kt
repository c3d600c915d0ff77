package unnamed

/**
 * Describes coroutine stack frame in the coroutine hierarchy.
 */
internal interface CoroutineStackFrame {
    /**
     * The next stack frame of the coroutine in the coroutine hierarchy.
     */
    public val callerFrame: CoroutineStackFrame?

    /**
     * Returns a stack trace element of this stack frame.
     */
    public fun getStackTraceElement(): StackTraceElement?
}
