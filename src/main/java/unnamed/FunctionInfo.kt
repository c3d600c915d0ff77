package unnamed

/**
 * iconRes defaults to -1 and has no getter, so only name and function are readable.
 */
class FunctionInfo constructor(
    private var name: String = "",
    private var function: String = "",
    private var iconRes: Int = -1) {
    fun getFunction(): String {
        return function
    }

    fun getName(): String {
        return name
    }
}
