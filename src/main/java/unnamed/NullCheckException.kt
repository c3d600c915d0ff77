/*
 * Open NullPointerException subtype with an empty constructor and a message constructor.
 */
package unnamed

open class NullCheckException : NullPointerException {
    constructor() : super()
    constructor(s: String) : super(s)
}
