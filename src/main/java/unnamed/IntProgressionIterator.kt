/*
 * Iterates an int progression with unsigned arithmetic, so each step wraps instead of overflowing,
 * and it stops exactly on last.
 */
package unnamed

import java.util.NoSuchElementException

class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val finalElement = last.toUInt()
    /**
     * Empty when step points away from last. For example, first 5, last 1 and step 1 yield
     * nothing.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first.toUInt() else finalElement
    override fun hasNext(): Boolean = hasNext

    /**
     * Ends only when the value equals finalElement, so last must be reachable in exact steps. For
     * example, 1, 3, 5 with step 2, or 3, 2, 1 with step -1, where the negative step wraps as
     * unsigned addition.
     */
    override fun nextInt(): Int {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next = value + step.toUInt()
        }
        return value.toInt()
    }
}
