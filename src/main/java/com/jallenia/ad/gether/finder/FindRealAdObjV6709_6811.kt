/*
 * Locates the underlying ad-network ad object behind a mediated bid, with one routine per network
 * (Baidu, GDT, Kuaishou, CSJ) overriding BaseFindRealAdObj. Each routine builds a list of that
 * network's ad classes, adds classes for the current adType, then passes bestPrice.adObject, the
 * list and a depth to Utils.findAdObjFromGromore. Feed ads from GDT and Kuaishou take a different
 * path: they use the first match from Utils.getClzPath run on ttClientBidding. Ad types a routine
 * does not handle yield null, and the CSJ routine always returns null.
 */
package com.jallenia.ad.gether.finder

import com.baidu.mobads.sdk.api.ExpressAdData
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.FullScreenVideoAd
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.bytedance.msdk.adapter.baidu.BaiduNativeAd
import com.bytedance.msdk.adapter.baidu.BaiduNativeExpressAd
import com.bytedance.sdk.openadsdk.TTClientBidding
import com.jallenia.ad.gether.ads.pangle.gather.MUtils
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.beans.AdnType
import com.jallenia.ad.gether.tool.Utils
import com.kwad.components.ad.reward.KsRewardVideoAdControl
import com.kwad.components.ad.splashscreen.KsSplashScreenAdControl
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsSplashScreenAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.splash.SplashAD

/**
 * Constructor arguments go straight to BaseFindRealAdObj, and the routines below read them back as
 * adType, ttClientBidding and bestPrice.
 */
class FindRealAdObjV6709_6811(
    adType: AdType,
    adnType: AdnType,
    ttClientBidding: TTClientBidding,
    bestPrice: MUtils.AdObjectWithEcpm
) : BaseFindRealAdObj(adType, adnType, ttClientBidding, bestPrice) {
    companion object {
        private val TAG = "FindRealAdObjV6811"
    }

    @Throws(IllegalAccessException::class)
    override fun baiduFindRealAdObj(): Any? {
        // These four classes are candidates for every Baidu ad type. The when below appends one
        // format class and picks the depth.
        val clzList = arrayListOf<Class<*>>()
        clzList.add(FullScreenVideoAd::class.java)
        clzList.add(ExpressAdData::class.java)
        clzList.add(BaiduNativeExpressAd::class.java)
        clzList.add(BaiduNativeAd::class.java)

        // Splash, reward and interstitial use depth 2. Feed uses depth 3 with only the shared
        // classes. Any other type returns null before the search runs.
        val depth = when (adType) {
            AdType.SPLASH -> {
                clzList.add(SplashAd::class.java)
                2
            }

            AdType.REWARD -> {
                clzList.add(RewardVideoAd::class.java)
                2
            }

            AdType.INTERSTITIAL -> {
                clzList.add(ExpressInterstitialAd::class.java)
                2
            }

            AdType.FEED -> 3

            else -> {
                return null
            }
        }
        return Utils.findAdObjFromGromore(bestPrice.adObject,clzList,depth)

    }

    @Throws(IllegalAccessException::class)
    override fun gdtFindRealAdObj():Any? {
        val clzList = arrayListOf<Class<*>>()
        // A bid whose platform is exactly "gdt_custom" gets depth 4 instead of 2. For example, a
        // custom-platform rewarded ad searches for RewardVideoAD at depth 4.
        val searchDepth =
            if ("gdt_custom" == bestPrice.platform) {
                4
            }else{
                2
            }
        val depth = when (adType) {
            AdType.SPLASH -> {
                clzList.add(SplashAD::class.java)
                searchDepth
            }

            AdType.REWARD -> {
                clzList.add(RewardVideoAD::class.java)
                searchDepth
            }

            AdType.INTERSTITIAL -> {
                clzList.add(UnifiedInterstitialAD::class.java)
                searchDepth
            }

            // The feed lookup starts from ttClientBidding, not bestPrice.adObject, and ignores
            // clzList. An empty result gives null.
            AdType.FEED -> {
                //  用第一个
                val ret = Utils.getClzPath(ttClientBidding, NativeExpressADView::class.java, 4, false).getOrNull(0)
                return ret?.obj
            }
            else -> {
                return null
            }
        }
        return Utils.findAdObjFromGromore(bestPrice.adObject,clzList,depth)
    }

    @Throws(IllegalAccessException::class)
    override fun ksFindRealAdObj():Any?{
        val clzList = arrayListOf<Class<*>>()

        // Kuaishou always includes the full-screen video and feed classes. Splash and reward each
        // add both the ad interface and its control class.
        clzList.add(KsFullScreenVideoAd::class.java)
        clzList.add(KsFeedAd::class.java)

        when (adType) {
            AdType.SPLASH -> {
                clzList.add(KsSplashScreenAd::class.java)
                clzList.add(KsSplashScreenAdControl::class.java)
            }

            AdType.REWARD -> {
                clzList.add(KsRewardVideoAd::class.java)
                clzList.add(KsRewardVideoAdControl::class.java)
            }

            AdType.INTERSTITIAL -> {
                clzList.add(KsInterstitialAd::class.java)
            }

            // Works like the GDT feed case, but passes 10 instead of 4 and no fourth argument.
            AdType.FEED -> {
                //  用第一个
                val ret = Utils.getClzPath(ttClientBidding, KsFeedAd::class.java, 10).getOrNull(0)
                return ret?.obj
            }
            else -> {
                return null
            }
        }
        // Every non-feed Kuaishou type searches with a fixed depth of 3, whatever
        // bestPrice.platform is.
        return Utils.findAdObjFromGromore(bestPrice.adObject,clzList,3)
    }


    /**
     * No CSJ lookup is done here, so callers receive null for every adType.
     */
    override fun csjFindRealAdObj():Any?{
        return null
    }
}
