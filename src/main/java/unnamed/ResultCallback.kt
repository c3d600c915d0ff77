package unnamed

/**
 * Success delivers a string; failures arrive either as a code or as a message.
 */
interface ResultCallback {
    fun onSuccess(data: String)

    fun onErrorCode(code: Int)

    fun onError(errorMessage: String?)
}
