/*
 * Turns a Pangle client-bidding ad object into an AdContent record. gather sorts the object by its
 * SDK interface and asks AdParserFactory for the best-matching underlying ad object. It maps that
 * match's platform string to an AdnType, then builds a finder and a parser from these, and the
 * parser produces the result. Each early exit and any thrown error yields null, after logging the
 * elapsed time. The most recent parser is kept only weakly in lastAdParser, and gatherTest also
 * writes the result as JSON into the external cache directory.
 */
package com.jallenia.ad.gether.ads.pangle.gather

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTClientBidding
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.gether.ads.base.AdParserFactory
import com.jallenia.ad.gether.ads.base.BaseAdParser
import com.jallenia.ad.gether.beans.AdContent
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.beans.AdnType
import com.jallenia.ad.gether.tool.MyClassTypeAdapter
import com.jallenia.ad.gether.tool.Utils
import com.jallenia.ad.util.LogUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TTClientBiddingAdsGather2 {

    private const val TAG = "TTClientBiddingAdsGathe"

    // 用于解析缓存
    var lastAdParser: WeakReference<BaseAdParser>? = null

    // 所有类型统一使用MyClassTypeAdapter序列化
    val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(object : TypeAdapterFactory {
            // Hands back a new MyClassTypeAdapter for whatever type token is requested, with no
            // check on the type.
            override fun <T> create(gson: Gson, typeToken: TypeToken<T>)
            : TypeAdapter<T>  = MyClassTypeAdapter<T>()
        })
        .serializeSpecialFloatingPointValues() // 支持NaN
        .create()

    // 不注册自定义适配器的标准Gson
    val gsonStd: Gson = GsonBuilder()
        .serializeSpecialFloatingPointValues() // 支持NaN
        .create()

    private fun getAdType(bidding: TTClientBidding): AdType {
        // The cases are checked in this order, so an object that implements more than one of these
        // interfaces takes the first match; anything else is UNKNOWN, which makes gather return
        // null.
        return when(bidding) {
            is CSJSplashAd -> AdType.SPLASH
            is TTFeedAd -> AdType.FEED
            is TTRewardVideoAd -> AdType.REWARD
            is TTFullScreenVideoAd -> AdType.INTERSTITIAL
            else -> AdType.UNKNOWN
        }
    }

    fun gather(ttClientBidding: TTClientBidding): AdContent? {
        val start = System.currentTimeMillis()
        try {
            LogUtil.i(TAG, "gather: called")
            val gmVersion = Utils.getPanglePluginVersion()
            // A plugin version of 0 ends gathering with null; any other value is passed on to
            // every factory call below.
            if (gmVersion == 0) {
                LogUtil.i(TAG, "gather: cost:${System.currentTimeMillis() - start}ms")
                return null
            }
            val adType = getAdType(ttClientBidding)
            if (adType == AdType.UNKNOWN) {
                LogUtil.i(TAG, "gather: cost:${System.currentTimeMillis() - start}ms")
                return null
            }
            val bestMatchAdObj = AdParserFactory.createFindBestMatchAdObj(adType, ttClientBidding, gmVersion)?.findBestMatchAdObj()
            // Gathering ends here both when the factory creates nothing and when the created
            // object finds no match.
            if (bestMatchAdObj == null) {
                LogUtil.i(TAG, "gather: cost:${System.currentTimeMillis() - start}ms")
                return null
            }
            val realAdObj = bestMatchAdObj.adObject
            val platform = bestMatchAdObj.platform // 平台来源
            // Only the platform string decides the network; see getAdnType.
            val adnType = getAdnType(ttClientBidding, adType, platform)
            if (adnType == AdnType.UNKNOWN) {
                LogUtil.i(TAG, "gather: cost:${System.currentTimeMillis() - start}ms")
                return null
            }
            LogUtil.i(TAG, "gather platform:$platform adType:$adType adnType:$adnType ecpm:${bestMatchAdObj.ecpm} ${realAdObj.javaClass.name}")
            // 解析缓存
            val adObjFinder = AdParserFactory.createFinder(adType, adnType, ttClientBidding, bestMatchAdObj, gmVersion)
            // When no finder is created, the parser receives null as the real ad object.
            val parser = AdParserFactory.createParser(adType, adnType, ttClientBidding, bestMatchAdObj, gmVersion, adObjFinder?.findRealAdObj())
            if (parser != null) {
                // Held weakly so this cache does not keep the parser alive; a null parser leaves
                // the previous reference in place.
                lastAdParser = WeakReference(parser)
            }
            val adContent = parser?.parseAd()

            LogUtil.i(TAG, "gather: cost:${System.currentTimeMillis() - start}ms")
            return adContent
        } catch (e: Throwable) {
            LogUtil.i(TAG, "gather: cost:${System.currentTimeMillis() - start}ms")
            return null
        }
    }

    /**
     * 测试接口，采集后将结果写入本地文件
     */
    fun gatherTest(ttClientBidding: TTClientBidding?): AdContent? {
        if (ttClientBidding == null) {
            return null
        }
        // A null result skips both serialization and the file write.
        val adContent = gather(ttClientBidding) ?: return null
        try {
            val adJson = gsonStd.toJson(adContent)
            LogUtil.i(TAG, "gatherTest gather map json: ${adJson.length} $adJson")
            // 数据放到外部缓存目录 ads/yyyyMMddHHmmss.txt
            // Without external storage there is no such directory, and nothing is written.
            val dir = SQAdManager.app.externalCacheDir?.absolutePath ?: return adContent
            // The name is the current time to the second, so two calls within the same second
            // share one name and the later write replaces the earlier file.
            val file = File(dir
                    + "/ads/"
                    +SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date()) + ".txt")
            val parent = file.parentFile
            // Creates the ads folder on first use.
            if (parent != null && !parent.exists()) {
                parent.mkdirs()
            }
            file.writeBytes(adJson.toByteArray())
        } catch (e: Throwable) { }
        return adContent
    }

    fun getAdnType(ttClientBidding: TTClientBidding, adType: AdType, platform: String): AdnType {

        // 只从返回的平台字符串得到相应的adn

        return when(platform) {
            "gdt_custom" -> AdnType.GDT
            "pangle" -> AdnType.PANGLE
            "ks" -> AdnType.KS
            "gdt" -> AdnType.GDT
            "baidu" -> AdnType.BAIDU
            else -> {
                LogUtil.w(TAG, "gather: failed, unknown platform:$platform")
                AdnType.UNKNOWN
            }
        }
    }

}
