/*
 * Finds the highest-eCPM ad object inside the bidding SDK by reflection alone. It locates a
 * PluginClassLoader instance reachable from ttClientBidding, loads a named class through that
 * loader and looks up its accessor methods. It then walks ttClientBidding for instances of that
 * class and ranks them by the value of getEcpmMethod. The winner's adn name and slot ID go into an
 * AdObjectWithEcpm; title, description and nested detail objects are only logged.
 */
package com.jallenia.ad.gether.finder

import android.annotation.SuppressLint
import com.bytedance.sdk.openadsdk.TTClientBidding
import com.jallenia.ad.gether.ads.pangle.gather.MUtils
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.tool.FindItem
import com.jallenia.ad.gether.tool.Utils
import com.jallenia.ad.util.LogUtil
import java.lang.reflect.Method

private const val TAG = "FindBestMatchAdObjV6709_6811"

class FindBestMatchAdObjV6709_6811(val adType: AdType, val ttClientBidding: TTClientBidding) :
    IFindBestMatchAdObj {

    /**
     * 通过反射在穿山甲聚合内部查找ecpm最高的广告对象
     */
    @SuppressLint("DiscouragedPrivateApi")
    override fun findBestMatchAdObj(): MUtils.AdObjectWithEcpm? {
        LogUtil.i(TAG, "findBestMatchAdObj() called, adType:$adType")
        val start = System.currentTimeMillis()
        // The loader class is resolved through ttClientBidding's own class loader; a failure ends
        // the search with null.
        val pluginClassLoaderClz = try {
            ttClientBidding.javaClass.classLoader?.loadClass("com.bytedance.pangle.PluginClassLoader")
        } catch (e: Throwable) {
            return null
        }

        val list = Utils.getClassLoaderPath(ttClientBidding, pluginClassLoaderClz!!, 5, true)
        if (list.isEmpty()) {
            return null
        }

        // Only the first PluginClassLoader instance found is used, both here and for the detail
        // logging further down.
        val pluginObj = list.elementAtOrNull(0)?.obj

        var clz: Class<*>? = null
        try {
            // A null pluginObj or class loader also lands in this catch, since the resulting
            // NullPointerException is an Exception, and leaves clz null.
            clz = pluginObj!!.javaClass.classLoader!!.loadClass("com.bytedance.msdk.t.h")
        } catch (e: Exception) {
        }
        if (clz == null) {
            return null
        }

        // These Method handles are reused for every candidate and for the winner below, so they
        // are looked up only once.
        val getEcpmMethod = clz.getMethod("ya")

        val getAdSlotIdMethod: Method = clz.getMethod("xv")
        val getAdnNameMethod: Method = clz.getMethod("st")
        val getAdTitleMethod: Method = clz.getMethod("fa")
        val getAdDescMethod: Method = clz.getMethod("jw")
        val clzPath = Utils.getClzPath(ttClientBidding, clz, 10, true)

        if (clzPath.isEmpty()) {
            return null
        }

        var bestItem: FindItem? = null
        var bestAd: Any? = null

        var maxEcpm = 0.0
        clzPath.forEach { find ->
            var adnName: String? = null
            try {
                adnName = getAdnNameMethod.invoke(find.obj) as String?
            } catch (e: Throwable) {
            }
            // A candidate whose reflective calls fail is logged with a null adn name and eCPM 0.0,
            // which can never beat the 0.0 start, so it is skipped.
            var ecpm = 0.0
            try {
                ecpm = getEcpmMethod.invoke(find.obj) as Double
            } catch (e: Throwable) {
            }

            LogUtil.e(
                TAG,
                "findBestMatchAdObj: adObj clz:${find.obj.javaClass.name} adPath:${find.simplePath} adnName:${adnName} ecpm:$ecpm"
            )
            if (maxEcpm < ecpm) {
                bestItem = find
                bestAd = find.obj
                maxEcpm = ecpm
            }
        }
        if (bestAd == null) {
            return null
        }

        // A winner without an adn name yields null overall rather than a result, so the adnName
        // passed below is non-null.
        val adnName = getAdnNameMethod.invoke(bestAd) as String?
        if (adnName == null) {
            return null
        }

        val slotId = getAdSlotIdMethod.invoke(bestAd) as String?
        val title = getAdTitleMethod.invoke(bestAd) as String?
        val desc = getAdDescMethod.invoke(bestAd) as String?
        LogUtil.i(
            TAG,
            "getBestMatchAdType: adType:$adType bestItem adPath: ${bestItem?.simplePath} adnName:$adnName ecpm:$maxEcpm slotId$slotId bestAd:$bestAd title:$title desc:$desc cost:${System.currentTimeMillis() - start}ms"
        )


        bestAd?.run {

            // 打印最佳广告对象中的广告详情对象，失败时不影响返回结果
            var clz: Class<*>? = null
            try {
                clz = pluginObj!!.javaClass.classLoader!!.loadClass("com.bytedance.sdk.openadsdk.core.e.d")
            } catch (e: Exception) {
            }
            if (clz == null) {
                return@run
            }

            try {
                // The detail search starts from the best ad itself rather than ttClientBidding,
                // with depth 6 and the last flag false; any reflection failure is swallowed.
                val clzPath = Utils.getClzPath(this, clz, 6, false)
                if (clzPath.isEmpty()) {
                    return@run
                }

                var methodTitle: Method?
                var methodDesc: Method?

                with(clz) {
                    methodTitle = getMethod("fa")
                    methodDesc = getMethod("us")
                    getMethod("on")
                }

                clzPath.forEach {
                    LogUtil.i(
                        TAG,
                        "findBestMatchAdObj: adDetailsObject path:${it.simplePath} desc:${methodDesc?.invoke(it.obj)} title:${methodTitle?.invoke(it.obj)}"
                    )
                }
            } catch (e: Throwable) {
            }
        }

        return MUtils.AdObjectWithEcpm(bestAd!!, maxEcpm, adnName, slotId)
    }
}
