/*
 * Connects childJob to the job this node belongs to, forwarding cancellation in both directions.
 */
package unnamed

import kotlinx.coroutines.Job

internal class ChildHandleNode(
    @JvmField val childJob: ChildJob
) : JobNode(), ChildHandle {
    override val parent: Job get() = job
    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
    override fun invoke(cause: Throwable?) = childJob.parentCancelled(job)
}
