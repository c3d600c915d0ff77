/*
 * Array helpers: toObjectArray copies into an Object[] unless copyIfNeeded is set and the array
 * already is one; singletonList wraps one element in a list.
 */
package unnamed

import java.util.Arrays

fun <T> Array<out T>.toObjectArray(copyIfNeeded: Boolean): Array<out Any?> =
    if (!copyIfNeeded || this.javaClass != Array<Any?>::class.java)
        Arrays.copyOf(this, this.size, Array<Any?>::class.java)
    else
        this

fun <T> singletonList(element: T): List<T> = listOf(element)
