/*
 * Contract for returning the underlying ad object, or null, which may throw
 * IllegalAccessException.
 */
package com.jallenia.ad.gether.finder

interface IFindRealAdObj {
    @Throws(IllegalAccessException::class)
    fun findRealAdObj():Any?
}
