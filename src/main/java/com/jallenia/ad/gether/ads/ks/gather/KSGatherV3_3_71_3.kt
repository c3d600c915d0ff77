/*
 * Builds an AdContent for Kuaishou ads from the ad object held in realAdObj, with one parser per
 * ad format. Each parser reads ecpm and slotId from bestPrice and asks getObject for an info
 * object that supplies the app name, corporation name and description. It then fetches the cover
 * or material URL, the advertiser portrait URL and the H5 landing page URL by path strings, and
 * sorts them into the image, video and link lists. Feed and reward take the info object from
 * mAdInfo, while interstitial and splash take it from mAdTemplate.adInfoList[0]. A missing
 * realAdObj or info object returns null, and any other missing field becomes an empty string or
 * stays out of its list.
 */
package com.jallenia.ad.gether.ads.ks.gather

import com.bytedance.sdk.openadsdk.TTClientBidding
import com.jallenia.ad.gether.ads.base.BaseAdParser
import com.jallenia.ad.gether.ads.pangle.gather.MUtils
import com.jallenia.ad.gether.beans.AdContent
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.beans.AdnType

/**
快手聚合
 */
class KSGatherV3_3_71_3(
    adType: AdType,
    ttClientBidding: TTClientBidding,
    bestPrice: MUtils.AdObjectWithEcpm,
    realAdObj: Any?
) : BaseAdParser(adType, ttClientBidding, bestPrice, realAdObj) {
    companion object {
        private const val TAG = "GDTGather"
    }

    /**
     * Feed reads only a cover image and a portrait and never a video, so videoList is always empty
     * in the result.
     */
    override fun parseFeed(): AdContent? {

        val mediaList = ArrayList<String>()
        val adLinkList = ArrayList<String>()
        val videoList = ArrayList<String>()

        // ecpm and slotId are taken from bestPrice before realAdObj is checked; a null slotId
        // becomes an empty string.
        val ecpm = bestPrice.ecpm.toString()

        val slotId = bestPrice.slotId ?: ""

        // A null realAdObj ends parsing with null, so getObject is never called with a null root.
        if (realAdObj == null) {
            return null
        }

        //一堆属性
        val infoObj =
            getObject(realAdObj, "mAdInfo.adBaseInfo") ?: return null

        // appName, developer and desc are optional: a null from getObject becomes an empty string,
        // so only the info object itself is required for a result.
        val appName = getObject(infoObj, "realAppName", String::class.java) ?: ""

        val developer = getObject(infoObj, "corporationName", String::class.java) ?: ""

        //获取描述
        val desc = getObject(infoObj, "adDescription", String::class.java) ?: ""


        //获取封面
        val coverUrl =
            getObject(realAdObj, ".mAdInfo.adMaterialInfo.materialFeatureList[0].coverUrl", String::class.java)?.takeIf {
                // takeIf drops an empty URL, so a cover of "" is treated like a missing one and
                // nothing is added to mediaList.
                it.isNotEmpty()
            }

        // mediaList holds the cover first, then the portrait: two entries when both exist, none
        // when neither does.
        if (coverUrl != null) {
            mediaList.add(coverUrl)
        }

        //获取开发者logo
        val avatar =
            getObject(realAdObj, ".mAdInfo.advertiserInfo.portraitUrl", String::class.java)
                ?.takeIf {
                it.isNotEmpty()
            }

        if (avatar != null) {
            mediaList.add(avatar)
        }

        //获取落地页
        val adUrl = getObject(realAdObj, ".mAdInfo.adConversionInfo.h5Url", String::class.java)
            ?.takeIf {
                it.isNotEmpty()
            }

        // Only one landing page is read, so adLinkList ends with zero or one entry.
        if (adUrl != null) {
            adLinkList.add(adUrl)
        }

        //封装数据对象
        return AdContent(
            adType,
            AdnType.KS,
            "",
            "",
            ecpm,
            slotId,
            developer,
            appName,
            mediaList,
            videoList,
            adLinkList,
            "",
            desc
        )
    }

    /**
     * Interstitial reads base info from mAdTemplate.adInfoList[0] but reads the material URL from
     * mAdResultData.mAdTemplateList[0]. Every path is indexed at 0, so only the first ad and its
     * first material feature are used.
     */
    override fun parseInterstitial(): AdContent? {
        val mediaList = ArrayList<String>()
        val adLinkList = ArrayList<String>()
        val videoList = ArrayList<String>()

        val ecpm = bestPrice.ecpm.toString()

        val slotId = bestPrice.slotId ?: ""

        if (realAdObj == null) {
            return null
        }

        //一堆属性
        val infoObj =
            getObject(realAdObj, "mAdTemplate.adInfoList[0].adBaseInfo") ?: return null

        val appName = getObject(infoObj, "realAppName", String::class.java) ?: ""

        val developer = getObject(infoObj, "corporationName", String::class.java) ?: ""

        //获取描述
        val desc = getObject(infoObj, "adDescription", String::class.java) ?: ""

        //获取媒体
        val mediaUrl = getObject(
            realAdObj,
            ".mAdResultData.mAdTemplateList[0].adInfoList[0].adMaterialInfo.materialFeatureList[0].materialUrl",
            String::class.java
        ).takeIf {
            // takeIf runs on the nullable result, and isNullOrEmpty covers both cases: null or ""
            // give null, so the branch below is skipped.
            !it.isNullOrEmpty()
        }
        if (mediaUrl != null) {
            // The suffix check is case-sensitive: "a/b/clip.mp4" goes to videoList, while
            // "clip.MP4" or "pic.jpg" goes to mediaList.
            if (mediaUrl.endsWith(".mp4")) {
                videoList.add(mediaUrl)
            } else {
                mediaList.add(mediaUrl)
            }
        }

        //获取开发者logo
        val avatar = getObject(
            realAdObj,
            ".mAdTemplate.adInfoList[0].advertiserInfo.portraitUrl",
            String::class.java
        ).takeIf {
            !it.isNullOrEmpty()
        }

        // The portrait is appended after the material, so for an image material mediaList is
        // [material, portrait], and for a video material it is [portrait].
        if (avatar != null) {
            mediaList.add(avatar)
        }

        //获取落地页
        val adUrl = getObject(
            realAdObj, ".mAdTemplate.adInfoList[0].adConversionInfo.h5Url", String::class.java
        ).takeIf {
            !it.isNullOrEmpty()
        }

        if (adUrl != null) {
            adLinkList.add(adUrl)
        }

        // Positions three and twelve, which CsjAdGatherSdk6811 fills with reg_number and title,
        // are empty strings here because no such values are read.
        return AdContent(
            adType,
            AdnType.KS,
            "",
            "",
            ecpm,
            slotId,
            developer,
            appName,
            mediaList,
            videoList,
            adLinkList,
            "",
            desc
        )
    }

    /**
     * Reward takes its info object from mAdInfo.adBaseInfo, as parseFeed does, but takes its
     * material, portrait and landing page from the same paths as parseInterstitial. If mAdInfo
     * yields nothing, the method returns null even when those other paths would resolve.
     */
    override fun parseReward(): AdContent? {

        val mediaList = ArrayList<String>()
        val adLinkList = ArrayList<String>()
        val videoList = ArrayList<String>()

        val ecpm = bestPrice.ecpm.toString()

        val slotId = bestPrice.slotId ?: ""

        if (realAdObj == null) {
            return null
        }

        //一堆属性
        val infoObj =
            getObject(realAdObj, "mAdInfo.adBaseInfo") ?: return null

        val appName = getObject(infoObj, "realAppName", String::class.java) ?: ""

        val developer = getObject(infoObj, "corporationName", String::class.java) ?: ""

        //获取描述
        val desc = getObject(infoObj, "adDescription", String::class.java) ?: ""

        //获取媒体
        val mediaUrl = getObject(
            realAdObj,
            ".mAdResultData.mAdTemplateList[0].adInfoList[0].adMaterialInfo.materialFeatureList[0].materialUrl",
            String::class.java
        ).takeIf {
            !it.isNullOrEmpty()
        }
        if (mediaUrl != null) {
            // This is the same split as in parseInterstitial: an ".mp4" suffix puts the material
            // in videoList, and anything else goes to mediaList.
            if (mediaUrl.endsWith(".mp4")) {
                videoList.add(mediaUrl)
            } else {
                mediaList.add(mediaUrl)
            }
        }

        //获取开发者logo
        val avatar = getObject(
            realAdObj,
            ".mAdTemplate.adInfoList[0].advertiserInfo.portraitUrl",
            String::class.java
        ).takeIf {
            !it.isNullOrEmpty()
        }

        if (avatar != null) {
            mediaList.add(avatar)
        }

        //获取落地页
        val adUrl = getObject(
            realAdObj, ".mAdTemplate.adInfoList[0].adConversionInfo.h5Url", String::class.java
        ).takeIf {
            !it.isNullOrEmpty()
        }

        if (adUrl != null) {
            adLinkList.add(adUrl)
        }

        //封装数据对象
        return AdContent(
            adType,
            AdnType.KS,
            "",
            "",
            ecpm,
            slotId,
            developer,
            appName,
            mediaList,
            videoList,
            adLinkList,
            "",
            desc
        )
    }


    /**
     * Splash follows parseInterstitial step for step, including the info path under mAdTemplate
     * and the material path under mAdResultData.
     */
    override fun parseSplash(): AdContent? {

        val mediaList = ArrayList<String>()
        val adLinkList = ArrayList<String>()
        val videoList = ArrayList<String>()

        val ecpm = bestPrice.ecpm.toString()

        val slotId = bestPrice.slotId ?: ""

        // A null realAdObj ends parsing before any path lookup.
        if (realAdObj == null) {
            return null
        }

        //一堆属性
        val infoObj =
            getObject(realAdObj, "mAdTemplate.adInfoList[0].adBaseInfo") ?: return null

        val appName = getObject(infoObj, "realAppName", String::class.java) ?: ""

        val developer = getObject(infoObj, "corporationName", String::class.java) ?: ""

        //获取描述
        val desc = getObject(infoObj, "adDescription", String::class.java) ?: ""

        //获取媒体
        val mediaUrl = getObject(
            realAdObj,
            ".mAdResultData.mAdTemplateList[0].adInfoList[0].adMaterialInfo.materialFeatureList[0].materialUrl",
            String::class.java
        ).takeIf {
            !it.isNullOrEmpty()
        }
        if (mediaUrl != null) {
            if (mediaUrl.endsWith(".mp4")) {
                videoList.add(mediaUrl)
            } else {
                mediaList.add(mediaUrl)
            }
        }

        //获取开发者logo
        val avatar = getObject(
            realAdObj,
            ".mAdTemplate.adInfoList[0].advertiserInfo.portraitUrl",
            String::class.java
        ).takeIf {
            !it.isNullOrEmpty()
        }

        if (avatar != null) {
            mediaList.add(avatar)
        }

        //获取落地页
        val adUrl = getObject(
            realAdObj, ".mAdTemplate.adInfoList[0].adConversionInfo.h5Url", String::class.java
        ).takeIf {
            !it.isNullOrEmpty()
        }

        // An empty or missing h5Url is dropped by takeIf, which leaves adLinkList empty.
        if (adUrl != null) {
            adLinkList.add(adUrl)
        }

        //封装数据对象
        return AdContent(
            adType,
            AdnType.KS,
            "",
            "",
            ecpm,
            slotId,
            developer,
            appName,
            mediaList,
            videoList,
            adLinkList,
            "",
            desc
        )
    }


}
