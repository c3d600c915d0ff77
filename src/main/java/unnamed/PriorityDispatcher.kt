/*
 * Exposes a singleton companion that forwards priority to a dispatcher created once by
 * DispatcherProvider; serialization replaces it with a proxy that resolves back to that same
 * companion.
 */
package unnamed

import java.io.Serializable

abstract class PriorityDispatcher {
    abstract val priority: Int

    companion object : PriorityDispatcher(), Serializable {
        private val dispatcher: PriorityDispatcher = DispatcherProvider.createDispatcher()

        override val priority: Int get() = dispatcher.priority

        // Serialized through a proxy that resolves back to this companion instance
        private fun writeReplace(): Any = SerialProxy

        private object SerialProxy : Serializable {
            private const val serialVersionUID: Long = 0L

            private fun readResolve(): Any = PriorityDispatcher
        }
    }
}
