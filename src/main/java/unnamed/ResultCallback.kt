package unnamed

/**
 * Success delivers a string, progress a percent, and a failure its message.
 */
interface ResultCallback {
    fun onSuccess(data: String)

    fun onProgress(progress: Int)

    fun onError(errorMessage: String?)
}
