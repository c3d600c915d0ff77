/*
 * Builds an AdContent for Pangle ads from bestPrice.adObject rather than from realAdObj, which is
 * passed to the base class as null. Each format reads a detail object with getObject at the path
 * that pathConfig gives for that format. It then hands the object to iAdDetailsInterface for the
 * title, description, app JSON, source, and image, web and video URLs. The app JSON is parsed with
 * org.json for the registration number, developer and app name, and a parse failure returns null.
 * Only parseFeed also checks the detail object against getRefClz before using it.
 */
package com.jallenia.ad.gether.ads.pangle.gather

import com.bytedance.sdk.openadsdk.TTClientBidding
import com.jallenia.ad.gether.ads.base.AdDetailsPathConfig
import com.jallenia.ad.gether.ads.base.BaseAdParser
import com.jallenia.ad.gether.ads.base.IAdDetailsInterface
import com.jallenia.ad.gether.beans.AdContent
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.beans.AdnType
import org.json.JSONObject

/**
6811版本API
 */
class CsjAdGatherSdk6811(
    adType: AdType,
    ttClientBidding: TTClientBidding,
    bestPrice: MUtils.AdObjectWithEcpm,
    private val iAdDetailsInterface: IAdDetailsInterface,
    private val pathConfig: AdDetailsPathConfig
) : BaseAdParser(adType, ttClientBidding, bestPrice, null) {

    companion object {
        private const val TAG = "CsjAdGatherV6811_6811"
    }


    override fun parseFeed(): AdContent? {
        val mediaList = ArrayList<String>()
        val adLinkList = ArrayList<String>()
        val videoList = ArrayList<String>()

        val ecpm = bestPrice.ecpm.toString()

        val slotId = bestPrice.slotId ?: ""

        // The detail object's location comes from pathConfig.feedPath rather than from a fixed
        // path; a null lookup ends parsing with null.
        val adDetailsObj = getObject(bestPrice.adObject, pathConfig.feedPath) ?: return null

        // This rejects an object of the wrong class before any interface call. getRefClz must not
        // return null here, because !! turns a null into a NullPointerException instead of a null
        // result.
        if (!iAdDetailsInterface.getRefClz()!!.isInstance(adDetailsObj)) {
            return null
        }

        //获取标题
        val title = iAdDetailsInterface.getTitle(adDetailsObj)

        //获取描述
        val desc = iAdDetailsInterface.getDesc(adDetailsObj)

        //获取包名/备案号
        var packageName: String
        //获取app信息
        val appJson = iAdDetailsInterface.getAppJson(adDetailsObj)

        //获取application名称/开发者名称
        var appName: String
        var developer: String
        val appObj: JSONObject
        try {
            // Malformed app JSON throws inside the JSONObject constructor and is caught, so the
            // whole ad yields null rather than an AdContent with blank app fields.
            appObj = JSONObject(appJson)
        } catch (e: Exception) {
            return null
        }
        // optString returns an empty string for an absent key, so {"developer_name":"X"} gives
        // packageName "", developer "X" and appName "".
        packageName = appObj.optString("reg_number")
        developer = appObj.optString("developer_name")
        appName = appObj.optString("app_name")
        // An empty app_name falls back to getSource, so in the example above appName becomes
        // whatever getSource returns for this object.
        if (appName.isEmpty()) {
            appName = iAdDetailsInterface.getSource(adDetailsObj)
        }

        val imgList = iAdDetailsInterface.getAdImgUrls(adDetailsObj)
        // A null list from the interface is skipped by ?., which leaves that list empty; entries
        // are copied in order without filtering or de-duplication.
        imgList?.forEach { url ->
            mediaList.add(url)
        }

        //获取落地页
        val adUrlList = iAdDetailsInterface.getWebUrls(adDetailsObj)
        adUrlList?.forEach { url ->
            adLinkList.add(url)
        }

        //获取视频
        val videoUrlList = iAdDetailsInterface.getAdVideoUrls(adDetailsObj)
        videoUrlList?.forEach { url ->
            videoList.add(url)
        }

        //封装数据对象
        return AdContent(
            adType,
            AdnType.PANGLE,
            packageName,
            "",
            ecpm,
            slotId,
            developer,
            appName,
            mediaList,
            videoList,
            adLinkList,
            title,
            desc
        )
    }

    /**
     * Unlike parseFeed, this method makes no getRefClz check, so any non-null object at
     * pathConfig.interstitialPath is passed straight to the interface methods.
     */
    override fun parseInterstitial(): AdContent? {
        val mediaList = ArrayList<String>()
        val adLinkList = ArrayList<String>()
        val videoList = ArrayList<String>()

        val ecpm = bestPrice.ecpm.toString()

        val slotId = bestPrice.slotId ?: ""

        val adDetailsObj =
            getObject(bestPrice.adObject, pathConfig.interstitialPath) ?: return null

        //获取标题
        val title = iAdDetailsInterface.getTitle(adDetailsObj)

        //获取描述
        val desc = iAdDetailsInterface.getDesc(adDetailsObj)

        //获取包名/备案号
        var packageName: String
        //获取app信息
        val appJson = iAdDetailsInterface.getAppJson(adDetailsObj)

        var appName: String
        var developer: String
        val appObj: JSONObject
        try {
            // As in parseFeed, a JSON parse failure discards the ad and returns null.
            appObj = JSONObject(appJson)
        } catch (e: Exception) {
            return null
        }
        packageName = appObj.optString("reg_number")
        developer = appObj.optString("developer_name")
        appName = appObj.optString("app_name")
        if (appName.isEmpty()) {
            appName = iAdDetailsInterface.getSource(adDetailsObj)
        }

        //获取图集
        val imgList = iAdDetailsInterface.getAdImgUrls(adDetailsObj)
        imgList?.forEach { url ->
            mediaList.add(url)
        }

        //获取落地页
        val adUrlList = iAdDetailsInterface.getWebUrls(adDetailsObj)
        adUrlList?.forEach { url ->
            adLinkList.add(url)
        }

        val videoUrlList = iAdDetailsInterface.getAdVideoUrls(adDetailsObj)
        // Video URLs go only to videoList and are not checked for a suffix, unlike the Kuaishou
        // parser, which sorts a single URL by ".mp4".
        videoUrlList?.forEach { url ->
            videoList.add(url)
        }

        //封装数据对象
        return AdContent(
            adType,
            AdnType.PANGLE,
            packageName,
            "",
            ecpm,
            slotId,
            developer,
            appName,
            mediaList,
            videoList,
            adLinkList,
            title,
            desc
        )
    }

    /**
     * Reward collects links and videos before images, but each goes into its own list, so the
     * order of these three blocks does not change the result.
     */
    override fun parseReward(): AdContent? {
        val mediaList = ArrayList<String>()
        val adLinkList = ArrayList<String>()
        val videoList = ArrayList<String>()

        val ecpm = bestPrice.ecpm.toString()

        val slotId = bestPrice.slotId ?: ""

        // Reward makes no class check either; only a null at pathConfig.rewardPath stops parsing.
        val adDetailsObj = getObject(bestPrice.adObject, pathConfig.rewardPath) ?: return null

        //获取标题
        val title = iAdDetailsInterface.getTitle(adDetailsObj)

        //获取描述
        val desc = iAdDetailsInterface.getDesc(adDetailsObj)

        //获取包名/备案号
        var packageName: String
        //获取app信息
        val appJson = iAdDetailsInterface.getAppJson(adDetailsObj)

        var appName: String
        var developer: String
        val appObj: JSONObject
        try {
            appObj = JSONObject(appJson)
        } catch (e: Exception) {
            return null
        }
        packageName = appObj.optString("reg_number")
        developer = appObj.optString("developer_name")
        appName = appObj.optString("app_name")
        if (appName.isEmpty()) {
            appName = iAdDetailsInterface.getSource(adDetailsObj)
        }

        //获取落地页
        val adUrlList = iAdDetailsInterface.getWebUrls(adDetailsObj)
        adUrlList?.forEach { url ->
            adLinkList.add(url)
        }

        val videoUrlList = iAdDetailsInterface.getAdVideoUrls(adDetailsObj)
        videoUrlList?.forEach { url ->
            videoList.add(url)
        }

        //获取图集
        val imgList = iAdDetailsInterface.getAdImgUrls(adDetailsObj)
        imgList?.forEach { url ->
            mediaList.add(url)
        }

        //封装数据对象
        return AdContent(
            adType,
            AdnType.PANGLE,
            packageName,
            "",
            ecpm,
            slotId,
            developer,
            appName,
            mediaList,
            videoList,
            adLinkList,
            title,
            desc
        )
    }


    /**
     * Splash repeats the interstitial steps with pathConfig.splashPath.
     */
    override fun parseSplash(): AdContent? {
        val mediaList = ArrayList<String>()
        val adLinkList = ArrayList<String>()
        val videoList = ArrayList<String>()

        val ecpm = bestPrice.ecpm.toString()

        val slotId = bestPrice.slotId ?: ""

        val adDetailsObj =
            getObject(bestPrice.adObject, pathConfig.splashPath) ?: return null

        //获取标题
        val title = iAdDetailsInterface.getTitle(adDetailsObj)

        //获取描述
        val desc = iAdDetailsInterface.getDesc(adDetailsObj)

        //获取包名/备案号
        var packageName: String
        //获取app信息
        val appJson = iAdDetailsInterface.getAppJson(adDetailsObj)

        var appName: String
        var developer: String
        val appObj: JSONObject
        try {
            appObj = JSONObject(appJson)
        } catch (e: Exception) {
            return null
        }
        packageName = appObj.optString("reg_number")
        developer = appObj.optString("developer_name")
        // app_name takes priority, and getSource is called only when app_name is missing or empty.
        appName = appObj.optString("app_name")
        if (appName.isEmpty()) {
            appName = iAdDetailsInterface.getSource(adDetailsObj)
        }

        //获取图集
        val imgList = iAdDetailsInterface.getAdImgUrls(adDetailsObj)
        imgList?.forEach { url ->
            mediaList.add(url)
        }

        //获取落地页
        val adUrlList = iAdDetailsInterface.getWebUrls(adDetailsObj)
        adUrlList?.forEach { url ->
            adLinkList.add(url)
        }

        val videoUrlList = iAdDetailsInterface.getAdVideoUrls(adDetailsObj)
        // The finished AdContent takes its three lists in the order images, videos, links, which
        // differs from the order in which they are filled.
        videoUrlList?.forEach { url ->
            videoList.add(url)
        }

        //封装数据对象
        return AdContent(
            adType,
            AdnType.PANGLE,
            packageName,
            "",
            ecpm,
            slotId,
            developer,
            appName,
            mediaList,
            videoList,
            adLinkList,
            title,
            desc
        )
    }

}
