/*
 * Holds an atomic reference array that grows on demand when a write lands past its end.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.math.max

class GrowableAtomicArray<T : Any>(initialSize: Int) {
    @Volatile
    private var array: AtomicReferenceArray<T?> = AtomicReferenceArray(initialSize)

    fun size(): Int = array.length()

    /**
     * Reads past the current length return null instead of throwing.
     */
    operator fun get(i: Int): T? {
        val array = this.array
        return if (i < array.length()) {
            array[i]
        } else {
            null
        }
    }

    /**
     * An in-range write stores directly. Otherwise the array is copied into a new one of size
     * max(i + 1, 2n). With n = 4, writing index 5 gives length 8, and writing index 10 gives
     * length 11. The new array is published through the volatile field.
     */
    operator fun set(i: Int, value: T?) {
        val array = this.array
        val n = array.length()
        if (i < n) {
            array[i] = value
        }else {
            var desiredSize = i + 1
            desiredSize = max(desiredSize, n * 2)
            val newArray = AtomicReferenceArray<T?>(desiredSize)
            for (j in 0..< n) {
                newArray[j] = array[j]
            }
            newArray[i] = value
            this.array = newArray
        }
    }
}
