package com.jallenia.ad.gether.ads.base

import com.bytedance.pangle.PluginClassLoader
import com.bytedance.sdk.openadsdk.TTClientBidding
import com.jallenia.ad.gether.ads.baidu.gather.BaiduGatherV9_370
import com.jallenia.ad.gether.ads.gdt.gather.GDTGather2
import com.jallenia.ad.gether.ads.ks.gather.KSGatherV3_3_71_3
import com.jallenia.ad.gether.ads.pangle.gather.CsjAdGatherSdk6811
import com.jallenia.ad.gether.ads.pangle.gather.CsjAdGatherV6709_6811
import com.jallenia.ad.gether.ads.pangle.gather.MUtils
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.beans.AdnType
import com.jallenia.ad.gether.finder.AdVersion
import com.jallenia.ad.gether.finder.BaseFindRealAdObj
import com.jallenia.ad.gether.finder.FindBestMatchAdObjSdk6811
import com.jallenia.ad.gether.finder.FindBestMatchAdObjV6709_6811
import com.jallenia.ad.gether.finder.FindRealAdObjSdk6811
import com.jallenia.ad.gether.finder.FindRealAdObjV6709_6811
import com.jallenia.ad.gether.finder.IFindBestMatchAdObj
import com.jallenia.ad.gether.tool.Utils

/**
 * 按穿山甲插件版本选择查找与解析的实现: 6709~6810 用 V6709_6811 系列, 6811 起用 Sdk6811 系列 (6811 的类映射)
 */
object AdParserFactory {

    /** 6811 广告对象中广告详情对象的路径 */
    private val pathConfigV6811 = AdDetailsPathConfig(
        feedPath = "zq.ab",
        splashPath = "ab.t",
        interstitialPath = "ab.t",
        rewardPath = "ab.t",
    )

    private fun isV6709_6811(gmVersion: Int) = gmVersion >= 6709 && gmVersion < AdVersion.csjVersionCode

    private fun isSdk6811(gmVersion: Int) = gmVersion >= AdVersion.csjVersionCode

    /** 插件的 ClassLoader: 广告对象内第一个由插件加载的对象所用的 ClassLoader */
    private fun pluginClassLoader(ttClientBidding: TTClientBidding): ClassLoader? {
        return Utils.getClassLoaderPath(ttClientBidding, PluginClassLoader::class.java, 5)
            .firstOrNull()?.obj?.javaClass?.classLoader
    }

    fun createFindBestMatchAdObj(adType: AdType, ttClientBidding: TTClientBidding, gmVersion: Int): IFindBestMatchAdObj? {
        return when {
            isV6709_6811(gmVersion) -> FindBestMatchAdObjV6709_6811(adType, ttClientBidding)
            isSdk6811(gmVersion) -> pluginClassLoader(ttClientBidding)?.let {
                FindBestMatchAdObjSdk6811(adType, ttClientBidding, AdClsMapV6811_6811(it))
            }
            else -> null
        }
    }

    fun createFinder(
        adType: AdType, adnType: AdnType, ttClientBidding: TTClientBidding,
        bestPrice: MUtils.AdObjectWithEcpm, gmVersion: Int
    ): BaseFindRealAdObj? {
        return when {
            isV6709_6811(gmVersion) -> FindRealAdObjV6709_6811(adType, adnType, ttClientBidding, bestPrice)
            isSdk6811(gmVersion) -> FindRealAdObjSdk6811(adType, adnType, ttClientBidding, bestPrice)
            else -> null
        }
    }

    fun createParser(
        adType: AdType, adnType: AdnType, ttClientBidding: TTClientBidding,
        bestPrice: MUtils.AdObjectWithEcpm, gmVersion: Int, realAdObj: Any?
    ): BaseAdParser? {
        return when (adnType) {
            AdnType.PANGLE -> when {
                isV6709_6811(gmVersion) -> CsjAdGatherV6709_6811(adType, ttClientBidding, bestPrice)
                isSdk6811(gmVersion) -> bestPrice.adObject.javaClass.classLoader?.let {
                    CsjAdGatherSdk6811(adType, ttClientBidding, bestPrice, AdDetailsClsMapV6811_6811(it), pathConfigV6811)
                }
                else -> null
            }
            AdnType.KS -> KSGatherV3_3_71_3(adType, ttClientBidding, bestPrice, realAdObj)
            AdnType.BAIDU -> BaiduGatherV9_370(adType, ttClientBidding, bestPrice, realAdObj)
            AdnType.GDT -> GDTGather2(adType, ttClientBidding, bestPrice, realAdObj)
            else -> null
        }
    }
}
