/*
 * Dispatches the search for the underlying network ad object by adnType. Each of the four
 * supported networks maps to one abstract hook, which subclasses implement using the adType,
 * ttClientBidding and bestPrice given at construction. Any other adnType is logged and yields null
 * before a hook runs.
 */
package com.jallenia.ad.gether.finder

import com.bytedance.sdk.openadsdk.TTClientBidding
import com.jallenia.ad.gether.ads.pangle.gather.MUtils
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.beans.AdnType
import com.jallenia.ad.util.LogUtil

abstract class BaseFindRealAdObj(
    val adType: AdType,
    val adnType: AdnType,
    val ttClientBidding: TTClientBidding,
    val bestPrice: MUtils.AdObjectWithEcpm
) : IFindRealAdObj {

    companion object {
        private const val TAG = "BaseAdParser"
    }

    override fun findRealAdObj(): Any? {
        val adObject = when (adnType) {
            AdnType.GDT -> {
                gdtFindRealAdObj()
            }

            AdnType.KS -> {
                ksFindRealAdObj()
            }

            AdnType.PANGLE -> {
                csjFindRealAdObj()
            }

            AdnType.BAIDU -> {
                baiduFindRealAdObj()
            }

            else -> {
                LogUtil.e(TAG, "findRealAdObj: unsupported adnType:$adnType")
                return null
            }
        }

        // A null result is logged for every network except PANGLE, whose hook in
        // FindRealAdObjSdk6811 always returns null.
        if (adnType != AdnType.PANGLE && adObject == null) {
            LogUtil.e(TAG, "findRealAdObj: FindRealAdObj ret null, adnType:$adnType")
        }

        return adObject
    }

    abstract fun gdtFindRealAdObj(): Any?
    abstract fun ksFindRealAdObj(): Any?
    abstract fun csjFindRealAdObj(): Any?
    abstract fun baiduFindRealAdObj(): Any?
}
