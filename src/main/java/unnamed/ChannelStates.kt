/*
 * Named Symbol markers for channel operation outcomes; @JvmField exposes each one to Java as a
 * plain static field.
 */
package unnamed

// constants for the channel state machine
@JvmField
internal val EMPTY = Symbol("EMPTY")
@JvmField
internal val OFFER_SUCCESS = Symbol("OFFER_SUCCESS")
@JvmField
internal val OFFER_FAILED = Symbol("OFFER_FAILED")
@JvmField
internal val POLL_FAILED = Symbol("POLL_FAILED")
@JvmField
internal val ENQUEUE_FAILED = Symbol("ENQUEUE_FAILED")
@JvmField
internal val HANDLER_INVOKED = Symbol("ON_CLOSE_HANDLER_INVOKED")
