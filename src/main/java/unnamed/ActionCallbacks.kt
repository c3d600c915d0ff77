package unnamed

/**
 * Four hooks with no arguments, so onError carries no cause.
 */
interface ActionCallbacks {

    fun onStart()

    fun onStop()

    fun onError()

    fun onComplete()

}
