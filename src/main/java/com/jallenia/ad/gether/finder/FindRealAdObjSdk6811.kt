/*
 * Implements the per-network hooks of BaseFindRealAdObj. Each hook builds a list of concrete ad
 * SDK classes that fit the adType and passes it, with the winning bestPrice.adObject and a level
 * limit, to Utils.findAdObjFromGromore2. Unsupported ad types are logged and return null before
 * any search, and the PANGLE hook returns null without searching.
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
import com.jallenia.ad.util.LogUtil
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsSplashScreenAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.splash.SplashAD

class FindRealAdObjSdk6811 constructor(
    adType: AdType,
    adnType: AdnType,
    ttClientBidding: TTClientBidding,
    bestPrice: MUtils.AdObjectWithEcpm
) : BaseFindRealAdObj(adType, adnType, ttClientBidding, bestPrice) {

    companion object {
        private const val TAG = "FindRealAdObjV6811_6811"
    }

    override fun baiduFindRealAdObj(): Any? {
        // Four classes are always candidates whatever the type; FEED adds nothing further, while
        // REWARD, INTERSTITIAL and SPLASH each add one Baidu class.
        val adTypeClzList = mutableListOf<Class<*>>()
        adTypeClzList.add(FullScreenVideoAd::class.java)
        adTypeClzList.add(ExpressAdData::class.java)
        adTypeClzList.add(BaiduNativeExpressAd::class.java)
        adTypeClzList.add(BaiduNativeAd::class.java)
        when (adType) {
            AdType.REWARD -> adTypeClzList.add(RewardVideoAd::class.java)
            AdType.INTERSTITIAL -> adTypeClzList.add(ExpressInterstitialAd::class.java)
            AdType.SPLASH -> adTypeClzList.add(SplashAd::class.java)
            AdType.FEED -> {}
            else -> {
                LogUtil.e(TAG, "baiduFindRealAdObj: failed, :$adType")
                return null
            }
        }
        // Baidu searches with a fixed level limit of 2, one less than the Kuaishou limit of 3
        // below.
        return Utils.findAdObjFromGromore2(bestPrice.adObject, adTypeClzList, 2)
    }

    override fun gdtFindRealAdObj(): Any? {
        val adTypeClzList = mutableListOf<Class<*>>()
        // The GDT limit stays at 4 only for FEED, which adds NativeExpressADView; the other three
        // supported types lower it to 2 when adding their class.
        var maxLevel = 4
        when (adType) {
            AdType.REWARD -> {
                adTypeClzList.add(RewardVideoAD::class.java)
                maxLevel = 2
            }
            AdType.INTERSTITIAL -> {
                adTypeClzList.add(UnifiedInterstitialAD::class.java)
                maxLevel = 2
            }
            AdType.SPLASH -> {
                adTypeClzList.add(SplashAD::class.java)
                maxLevel = 2
            }
            AdType.FEED -> adTypeClzList.add(NativeExpressADView::class.java)
            else -> {
                LogUtil.e(TAG, "gdtFindRealAdObj: failed, :$adType")
                return null
            }
        }
        return Utils.findAdObjFromGromore2(bestPrice.adObject, adTypeClzList, maxLevel)
    }


    override fun ksFindRealAdObj(): Any? {
        val adTypeClzList = mutableListOf<Class<*>>()
        // KsFullScreenVideoAd is a candidate for every supported type, so a REWARD search checks
        // both KsFullScreenVideoAd and KsRewardVideoAd with a level limit of 3.
        adTypeClzList.add(KsFullScreenVideoAd::class.java)
        when (adType) {
            AdType.REWARD -> adTypeClzList.add(KsRewardVideoAd::class.java)
            AdType.INTERSTITIAL -> adTypeClzList.add(KsInterstitialAd::class.java)
            AdType.SPLASH -> adTypeClzList.add(KsSplashScreenAd::class.java)
            AdType.FEED -> adTypeClzList.add(KsFeedAd::class.java)
            else -> {
                LogUtil.e(TAG, "ksFindRealAdObj: failed, :$adType")
                return null
            }
        }
        return Utils.findAdObjFromGromore2(bestPrice.adObject, adTypeClzList, 3)
    }

    override fun csjFindRealAdObj(): Any? {
        // Returning null here means the base class skips its null log for PANGLE and the caller
        // receives null.
        return null
    }


}
