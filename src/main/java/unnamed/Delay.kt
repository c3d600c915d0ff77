package unnamed

/**
 * Defines scheduled resumption in time.
 */
internal interface Delay {
    /**
     * Schedules timed resume of the given [continuation] after [timeMillis].
     */
    public fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)
}
