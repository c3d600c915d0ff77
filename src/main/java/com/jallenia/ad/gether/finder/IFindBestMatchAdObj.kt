/*
 * Contract for selecting one ad object with its eCPM, or null. Reflection failures are declared as
 * checked exceptions for Java callers.
 */
package com.jallenia.ad.gether.finder

import com.jallenia.ad.gether.ads.pangle.gather.MUtils
import java.lang.reflect.InvocationTargetException

interface IFindBestMatchAdObj {
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun findBestMatchAdObj():MUtils.AdObjectWithEcpm?
}
