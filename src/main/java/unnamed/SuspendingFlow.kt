/*
 * Declares a single suspending collect that pushes values of T to a FlowCollector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

interface SuspendingFlow<T> {
    suspend fun collect(collector: FlowCollector<in T>)
}
