/*
 * Rejects a parallelism level below 1 with an IllegalArgumentException that names the value.
 */
package unnamed

internal fun Int.requirePositiveParallelism() {
    require(this >= 1) { "Expected positive parallelism level, but got $this" }
}
