/*
 * Open main-dispatcher type that adds nothing to MainDispatcherBase.
 */
package unnamed

internal open class MainDispatcherImpl : MainDispatcherBase()
