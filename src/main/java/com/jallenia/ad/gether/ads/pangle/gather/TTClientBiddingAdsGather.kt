/*
 * Pulls ad details out of a client-bidding ad object by finding the winning cached bid, then
 * reflecting into that bid's ad object to reach a network-specific SDK instance. The runtime
 * interface of the bidding object decides the ad type. The platform string, or a helper for feed
 * ads, decides which network branch runs. Each branch hands the SDK object found by the bounded
 * reflective search to that network's gatherer, then adds the ecpm and identifiers to the returned
 * map. The test entry point also writes the map as JSON to the app's external cache.
 */
package com.jallenia.ad.gether.ads.pangle.gather

import com.baidu.mobads.sdk.api.ExpressAdData
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.FullScreenVideoAd
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.bytedance.msdk.adapter.baidu.BaiduNativeAd
import com.bytedance.msdk.adapter.baidu.BaiduNativeExpressAd
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTClientBidding
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.gether.ads.baidu.gather.BaiduGather
import com.jallenia.ad.gether.ads.gdt.gather.GDTGather
import com.jallenia.ad.gether.ads.ks.gather.KSGather
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.beans.AdnType
import com.jallenia.ad.gether.core.detail.FieldObject
import com.jallenia.ad.gether.tool.MyClassTypeAdapter
import com.jallenia.ad.gether.tool.Utils
import com.jallenia.ad.util.LogUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.kwad.components.ad.reward.KsRewardVideoAdControl
import com.kwad.components.ad.splashscreen.KsSplashScreenAdControl
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsSplashScreenAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.splash.SplashAD
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.json.JSONObject

object TTClientBiddingAdsGather {

    private val exposeOnlyGson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    /**
     * The factory returns MyClassTypeAdapter for every TypeToken, so all values, including nested
     * ones, go through that adapter. Special floating-point values are allowed so NaN or Infinity
     * in a gathered map does not make toJson throw. Only gatherTest uses it.
     */
    private val gson: Gson = GsonBuilder()
            .registerTypeAdapterFactory(object : TypeAdapterFactory {
                override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
                    return MyClassTypeAdapter<T>()
                }
            })
            .serializeSpecialFloatingPointValues()
            .create()

    private val TAG = "TTClientBiddingAdsGathe"

    /**
     * Depth-first reflective search over the object graph under obj. It returns the first field
     * value whose runtime class is assignable to any entry of findClass, or null when nothing
     * matches within maxDepth.
     */
    private fun findAdObjFromGromore(obj: Any,findClass: List<Class<*>> ,maxDepth:Int,curDepth:Int = 0) : Any? {
        // The depth check runs before any field is read. With maxDepth 2, the fields of objects at
        // depths 0, 1 and 2 are scanned, so a match can sit up to three references below the
        // starting object.
        if (curDepth > maxDepth) {
            return null
        }
        val fields = Utils.getAllFields(obj.javaClass)
        for (field in fields) {
            field.isAccessible = true
            val type = field.type
            // The filter uses the field's declared type, not the value's class. A field declared
            // as java.lang.Object or as a java.* interface is never read, even if it holds a
            // matching ad.
            if (usefulClass(type)) {
                val value = field.get(obj)
                if (value != null) {
                    val valueClz = value.javaClass
                    // The first match wins, in the field order that Utils.getAllFields returns.
                    // The order of findClass only matters when one value matches several classes.
                    for (cls in findClass) {
                        if (cls.isAssignableFrom(valueClz)) {
                            // find ad 
                            return value
                        }
                    }
                    // Values that do not match are descended into immediately, so a hit deep under
                    // an early field beats a direct hit on a later field.
                    val adObj = findAdObjFromGromore(value,findClass,maxDepth,curDepth + 1)
                    if (adObj != null) {
                        return adObj
                    }
                }
            }
        }
        return null
    }

    /**
     * Rejects primitives, String and JDK or Android framework types by name prefix, so the search
     * only walks into library and app classes.
     */
    private fun usefulClass(type: Class<*>): Boolean {
        if (type.isPrimitive || type == String::class.java) {
            return false
        }
        if (type.name.startsWith("java.")) {
            return false
        }
        if (type.name.startsWith("android.")) {
            return false
        }
        if (type.name.startsWith("androidx.")) {
            return false
        }
        if (type.name.startsWith("javax.")) {
            return false
        }
        return true
    }

    /**
     * Returns the gathered ad map or null. Null comes back when the plugin version is 0, when a
     * branch finds nothing, or when anything throws.
     */
    fun gather(ttClientBidding: TTClientBidding) : Map<*,*>? {
        try {
            LogUtil.i(TAG, "gather: called")
            val panglePluginVersion = Utils.getPanglePluginVersion()
            // A zero version stops everything before the bidding object is inspected.
            if (panglePluginVersion == 0) {
                return null
            }
            val bestCacheObject = MUtils.getBestPriceCacheObject(ttClientBidding)
            val bestAd = bestCacheObject?.adObject
            val platform = bestCacheObject?.platform
            // The checks run in the order written. An object implementing several of these
            // interfaces gets the first matching type, so CSJSplashAd is checked before TTFeedAd.
            val adType = when (ttClientBidding) {
                is CSJSplashAd -> AdType.SPLASH // 开屏，不存在信息流对象
                is TTFeedAd -> AdType.FEED // Feed
                is TTRewardVideoAd -> AdType.REWARD // 激励视频
                is TTFullScreenVideoAd -> AdType.INTERSTITIAL // 插屏
                else -> AdType.UNKNOWN
            }
            var adnType: AdnType
            // Feed ads get their network from MUtils; every other type maps the platform string.
            // Both "gdt_custom" and "gdt" become GDT, but platform is still read later to choose
            // the search depth.
            if (adType == AdType.FEED) {
                adnType = MUtils.getBestMatchAdType(ttClientBidding,adType)
            } else {
                adnType = when (platform) {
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


            // Without a best cached ad, the computed adnType is ignored and the bidding object
            // itself goes to CsjPluginAdGather. An empty result is normalised to null.
            if (bestCacheObject == null || bestAd == null) { // 未知 必须通用 直接结束
                val result = CsjPluginAdGather.gather(ttClientBidding,panglePluginVersion)
                return if (result.isNullOrEmpty()) null else result
            }

            // objPath only feeds the log line below. getOrNull keeps an empty path list from
            // throwing.
            val objPath =
                Utils.getObjectPath(ttClientBidding, bestAd, 10)
            LogUtil.i(TAG, "gather: getObjectPath over")

            LogUtil.i(TAG, "gather platform:$platform adType:$adType adnType:$adnType ecpm:${bestCacheObject.ecpm} adpath:${objPath.getOrNull(0)?.simplePath} ${objPath.getOrNull(0)?.pathWithDeclaringCls}")

            val startTime = System.currentTimeMillis()
            Utils.getClzPath(ttClientBidding, JSONObject::class.java, 10)
            LogUtil.i(TAG,"getObjectPath cost:${System.currentTimeMillis()-startTime}ms")
            // The value of bestAd's "fh" field is copied as "adid" into the BAIDU, KS and GDT
            // results, and only when non-empty.
            val ssp = FieldObject.newFieldObject(bestAd).getByFieldName("fh").asString()
            // Each branch returns from inside on success; otherwise its last expression, null,
            // becomes the result.
            return when(adnType) {
                AdnType.BAIDU -> {
                    val findClass = ArrayList<Class<*>>()
                    findClass.add(RewardVideoAd::class.java)
                    findClass.add(SplashAd::class.java)
                    findClass.add(FullScreenVideoAd::class.java)
                    findClass.add(ExpressInterstitialAd::class.java)
                    findClass.add(ExpressAdData::class.java)
                    findClass.add(BaiduNativeExpressAd::class.java)
                    findClass.add(BaiduNativeAd::class.java)

                    // Depth 2 scans bestAd and objects up to two references below it for any of
                    // the listed SDK classes.
                    val adObj = findAdObjFromGromore(bestAd, findClass, 2)
                    if (adObj != null) {
                        val gatherAdInfo = BaiduGather.gather(adObj)
                        if (!gatherAdInfo.isNullOrEmpty()) {
                            // These keys are set after the gatherer runs, so they overwrite any
                            // values it put under the same names.
                            gatherAdInfo["ecpm"] = bestCacheObject.ecpm
                            gatherAdInfo["networkId"] = 5 //百度
                            if(!ssp.isNullOrEmpty()) gatherAdInfo["adid"] = ssp
                            return gatherAdInfo
                        }
                    } else {
                        // On a miss, the branch only logs where JSONObject fields sit under bestAd
                        // and returns null. When the gatherer returns an empty map, nothing is
                        // logged.
                        val chooseJson = Utils.getClzPath(bestAd, JSONObject::class.java, 10)
                        LogUtil.i(TAG,"gather find json path: $chooseJson")
                    }
                    null
                }
                AdnType.KS -> {
                    val findClass = ArrayList<Class<*>>()
                    findClass.add(KsFullScreenVideoAd::class.java)
                    findClass.add(KsInterstitialAd::class.java)
                    findClass.add(KsSplashScreenAd::class.java)
                    findClass.add(KsSplashScreenAdControl::class.java)
                    findClass.add(KsRewardVideoAd::class.java)
                    findClass.add(KsRewardVideoAdControl::class.java)
                    findClass.add(KsFeedAd::class.java)

                    val adObj = findAdObjFromGromore(bestAd, findClass, 2)
                    if (adObj != null) {
                        val gatherAdInfo = KSGather.gather(adObj)
                        if (!gatherAdInfo.isNullOrEmpty()) {
                            gatherAdInfo["ecpm"] = bestCacheObject.ecpm
                            gatherAdInfo["networkId"] = 7 // 快手
                            if(!ssp.isNullOrEmpty()) gatherAdInfo["adid"] = ssp
                            return gatherAdInfo
                        }
                    } else {
                        val chooseJson = Utils.getClzPath(bestAd, JSONObject::class.java, 10)
                        LogUtil.i(TAG,"gather find json path: $chooseJson")
                    }
                    null
                }
                AdnType.GDT -> {
                    val findClass = ArrayList<Class<*>>()
                    findClass.add(UnifiedInterstitialAD::class.java)
                    findClass.add(RewardVideoAD::class.java)
                    findClass.add(SplashAD::class.java)
                    findClass.add(NativeExpressAD::class.java)

                    // For "gdt_custom" the search goes to depth 4, inspecting five levels of
                    // objects instead of three.
                    val findClassDepth = if (platform == "gdt_custom") 4 else 2
                    val adObj = findAdObjFromGromore(bestAd, findClass, findClassDepth)
                    if (adObj != null) {
                        val gatherAdInfo = GDTGather.gather(adObj)
                        if (!gatherAdInfo.isNullOrEmpty()) {
                            gatherAdInfo["ecpm"] = bestCacheObject.ecpm
                            gatherAdInfo["networkId"] = 3 // 广点通
                            if(!ssp.isNullOrEmpty()) gatherAdInfo["adid"] = ssp
                            return gatherAdInfo
                        }
                    } else {
                        /**
                         * this.a.a.j.j.a.f.F.a.N
                         */
                        val adJson = FieldObject.newFieldObject(ttClientBidding)
                            .getByFieldName("a")
                            .getByFieldName("a")
                            .getByFieldName("j")
                            .getByFieldName("j")
                            .getByFieldName("a")
                            .getByFieldName("f")
                            .getByFieldName("F")
                            .getByFieldName("a")
                            .getByFieldName("N")
                            .asClz(JSONObject::class.java)

                        // The fixed field chain starts at ttClientBidding, not bestAd. When it
                        // reaches a JSONObject, the converted map is returned as is, without ecpm,
                        // networkId or adid.
                        if (adJson != null) {
                            return Utils.jsonObjectToMap(adJson)
                        }

                        val findJsons = Utils.getClzPath(bestAd, JSONObject::class.java, 10)
                        LogUtil.i(TAG,"gather find json path: $findJsons")
                    }
                    null
                }
                AdnType.PANGLE-> {
                    // The PANGLE branch gathers from bestAd directly, with no class search. It
                    // tags the map with adn_name and adds no ecpm.
                    val gatherAdInfo = CsjPluginAdGather.gather(bestAd, panglePluginVersion)
                    if (!gatherAdInfo.isNullOrEmpty()) {
                        gatherAdInfo["adn_name"] = "pangle"
                        return gatherAdInfo
                    } else {
                        LogUtil.i(TAG,"gather find json path: ${Utils.getClzPath(bestAd, JSONObject::class.java, 10)}")
                        null
                    }
                }
                else -> {
                    // UNKNOWN and any other value use the same gatherer as PANGLE, but add ecpm
                    // instead of adn_name.
                    val gatherAdInfo = CsjPluginAdGather.gather(bestAd, panglePluginVersion)
                    if (!gatherAdInfo.isNullOrEmpty()) {
                        gatherAdInfo["ecpm"] = bestCacheObject.ecpm
                        return gatherAdInfo
                    } else {
                        null
                    }
                }
            }
        } catch (e: Throwable) {
            // Any Throwable, including reflective access errors, becomes null, so callers only
            // ever get a map or null.
            return null
        }
    }

    /**
     * Runs gather and also saves its result as JSON. A null input or a null gather result returns
     * null and writes nothing.
     */
    fun gatherTest(bidding: TTClientBidding?) : Map<*,*>? {
        if (bidding == null) {
            return null
        }
        val map = gather(bidding)
        if (map == null) {
            return null
        }
        return try {
            val json = gson.toJson(map)
            LogUtil.i(TAG,"gatherTest gather map json: ${json.length} $json")
            // The file name has one-second resolution, so two calls within the same second target
            // the same file, and writeBytes replaces its earlier content.
            val fileName = "/ads/${SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())}.txt"
            val path = "${SQAdManager.app.externalCacheDir?.absolutePath}${fileName}"
            val file = File(path)
            val parentFile = file.parentFile
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    // mkdirs creates the "ads" folder, plus any missing parents, on the first
                    // save.
                    parentFile.mkdirs()
                }
            }
            file.writeBytes(json.toByteArray())
            map
        } catch (e: Throwable) {
            // A serialisation or write failure still returns the gathered map, so saving never
            // changes what the caller receives.
            return map
        }
    }
}
