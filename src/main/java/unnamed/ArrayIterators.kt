/*
 * Exposes an array's iterator as a static method callable from Java.
 */
package unnamed

object ArrayIterators {

    @JvmStatic
    fun <T> arrayIterator(array: Array<T>): Iterator<T> = array.iterator()

}
