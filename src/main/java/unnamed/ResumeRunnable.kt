package unnamed

private class ResumeRunnable(
    private val context: CoroutineDispatcher,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {
    override fun run() {
        // Resumes directly on the current thread, skipping a second dispatch through context.
        with(continuation) { context.resumeUndispatched(Unit) }
    }
}
