/*
 * Declares an unchecked exception that is thrown either bare or with a message that may be null.
 */
package unnamed

class AppRuntimeException : RuntimeException {
    constructor() : super() {}
    constructor(message: String?) : super(message) {}
}
