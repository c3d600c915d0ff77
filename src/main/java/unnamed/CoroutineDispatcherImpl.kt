/*
 * Opens the SchedulerDispatcher behaviour to subclassing without adding any members.
 */
package unnamed

internal open class CoroutineDispatcherImpl : SchedulerDispatcher()
