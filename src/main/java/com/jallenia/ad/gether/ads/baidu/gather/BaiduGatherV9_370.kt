/*
 * Pulls creative details out of a Baidu ad object and packs them into an AdContent tagged BAIDU,
 * with one parser each for feed, interstitial, reward and splash. Each parser walks paths in
 * realAdObj through the inherited getJsonObject and getObject lookups. It collects title,
 * description, publisher, privacy-link host and image or video URLs into local strings and lists.
 * A lookup that yields null leaves its fields at their empty defaults, so only a null realAdObj
 * makes a parser return null. The price and slot always come from bestPrice, never from the ad
 * object.
 */
package com.jallenia.ad.gether.ads.baidu.gather

import com.bytedance.sdk.openadsdk.TTClientBidding
import com.jallenia.ad.gether.ads.base.BaseAdParser
import com.jallenia.ad.gether.ads.pangle.gather.MUtils
import com.jallenia.ad.gether.beans.AdContent
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.beans.AdnType
import org.json.JSONObject

/**
 * Passes the ad type, bidding handle, winning price and ad object to the base parser; the parse
 * methods read adType, bestPrice and realAdObj from there.
 */
internal class BaiduGatherV9_370(
    adType: AdType,
    ttClientBidding: TTClientBidding,
    bestPrice: MUtils.AdObjectWithEcpm,
    realAdObj: Any?
): BaseAdParser(adType, ttClientBidding, bestPrice, realAdObj) {

    companion object {
        /**
         * Used only by parseFeed's warning when there is no ad object.
         */
        private const val TAG: String = "BaiduGather2"
    }


    /**
     * Feed ads keep their fields directly on the JSON object at the lookup path, not inside an
     * "ad" array, and this is the only format that logs before returning null.
     */
    override fun parseFeed(): AdContent? {

        // Cover URLs are never added in any of the parsers, so webUrls is always an empty list.
        val imgCoverUrlSet = arrayListOf<CharSequence>()
        val imgUrlSet = arrayListOf<CharSequence>()
        val videoSet = arrayListOf<CharSequence>()
        // The price becomes text through string templating, with no formatting.
        val ecpm = "${bestPrice.ecpm}"
        // A missing slot id is stored as an empty string.
        val slotId: String = bestPrice.slotId?:""
        var domain = ""
        var title = ""
        var desc = ""
        var appName = ""
        var company = ""

        realAdObj ?: run {
            "parseFeed: failed, realAdObj is null, adType:$adType".logW(TAG)
            return null
        }

        // org.json's optString gives "" for a missing key, so absent fields stay empty; if the
        // path lookup yields null, the whole block is skipped.
        getJsonObject(realAdObj, "a.h.ai")?.run {
            optString("w_picurl").let {
                imgUrlSet.addUrlOrNull(it)
            }
            optString("vurl").let {
                videoSet.addUrlOrNull(it)
            }
            optString("appname").let {
                appName = it
            }
            optString("publisher").let {
                company = it
            }
            // Only the host parsed from the privacy link is kept as the domain.
            optString("privacy_link").parseHost().let {
                domain = it
            }
            optString("tit").let {
                title = it
            }
            optString("desc").let {
                desc = it
            }
        }

        // URLs read straight off the ad object are appended after the JSON picture URL, so that
        // one comes first in imgUrls.
        getObject(realAdObj,".a.h.l", String::class.java)?.let {
            imgUrlSet.addUrlOrNull(it)
        }
        // Here the string's url property is used, and only a non-null result is added, unlike the
        // addUrlOrNull path above.
        getObject(realAdObj,".a.h.m", String::class.java)?.let {
            it.url?.let { url ->
                imgUrlSet.add(url)
            }
        }

        // The third parameter is passed by position as an empty string between the named
        // arguments.
        return AdContent(adTYpe = adType,
            adnTYpe = AdnType.BAIDU,
            "",
            domain = domain,
            ecpm = ecpm,
            adSlot = slotId,
            corp = company,
            appName = appName,
            imgUrls = imgUrlSet.map { "$it" },
            videoUrl = videoSet.map { "$it" },
            webUrls = imgCoverUrlSet.map { "$it" },
            title = title,
            desc = desc)
    }

    /**
     * Reads text and picture fields from the first entry of the "ad" array under the interstitial
     * path; a null ad object returns null without a log line.
     */
    override fun parseInterstitial(): AdContent? {
        val imgCoverUrlSet = arrayListOf<CharSequence>()
        val imgUrlSet = arrayListOf<CharSequence>()
        val videoSet = arrayListOf<CharSequence>()
        val ecpm = "${bestPrice.ecpm}"
        val slotId: String = bestPrice.slotId?:""
        var domain = ""
        var title = ""
        var desc = ""
        var appName = ""
        var company = ""

        realAdObj ?: return null

        getJsonObject(realAdObj, "mNativeInterstitialAdProd.m.adProdTemplate.f.o")?.let { json ->
            json.optJSONArray("ad")?.apply{
                // An empty array is skipped here because org.json's get(0) would throw on it.
                takeIf { this.length() > 0 }
                    ?.get(0)
                    ?.let {
                        (it as JSONObject).run {
                            optString("tit").let {
                                title = it
                            }
                            optString("desc").let {
                                desc = it
                            }
                            optString("appname").let {
                                appName = it
                            }
                            optString("publisher").let {
                                company = it
                            }
                            optString("w_picurl").let {
                                imgUrlSet.addUrlOrNull(it)
                            }

                        }
                        // the privacy link sits on the outer object, not on the ad entry
                        json.optString("privacy_link").parseHost().let {
                            // Because this sits inside the first-entry branch, a missing or empty
                            // "ad" array leaves domain empty even when the outer object has a
                            // privacy link.
                            domain = it
                        }
                    }
            }
        }

        // Two more image sources come from the ad object: one through addUrlOrNull, one through
        // the url property.
        getObject(realAdObj,"mNativeInterstitialAdProd.D.x", String::class.java)
            ?.let {
                imgUrlSet.addUrlOrNull(it)
            }

        getObject(realAdObj,"mNativeInterstitialAdProd.D.l", String::class.java)
            ?.let {
                it.url?.let { url ->
                    imgUrlSet.add(url)
                }
            }

        return AdContent(adTYpe = adType,
            adnTYpe = AdnType.BAIDU,
            "",
            domain = domain,
            ecpm = ecpm,
            adSlot = slotId,
            corp = company,
            appName = appName,
            imgUrls = imgUrlSet.map { "$it" },
            videoUrl = videoSet.map { "$it" },
            webUrls = imgCoverUrlSet.map { "$it" },
            title = title,
            desc = desc)
    }

    /**
     * Same first-entry reading as the interstitial parser but under the reward path, and it also
     * takes the video URL from vurl.
     */
    override fun parseReward(): AdContent? {
        val imgCoverUrlSet = arrayListOf<CharSequence>()
        val imgUrlSet = arrayListOf<CharSequence>()
        val videoSet = arrayListOf<CharSequence>()
        val ecpm = "${bestPrice.ecpm}"
        val slotId: String = bestPrice.slotId?:""
        var domain = ""
        var title = ""
        var desc = ""
        var appName = ""
        var company = ""

        realAdObj ?: return null

        getJsonObject(realAdObj, "mAdProd.m.adProdTemplate.f.o")?.let { json ->
            json.optJSONArray("ad")?.apply{
                takeIf { this.length() > 0 }
                    ?.get(0)
                    ?.let {
                        (it as JSONObject).run {
                            optString("tit").let {
                                title = it
                            }
                            optString("desc").let {
                                desc = it
                            }
                            optString("appname").let {
                                appName = it
                            }
                            optString("publisher").let {
                                company = it
                            }
                            optString("w_picurl").let {
                                imgUrlSet.addUrlOrNull(it)
                            }
                            optString("type").let { type ->
                                type
                            }
                            optString("vurl").let {
                                videoSet.addUrlOrNull(it)
                            }
                        }
                        json.optString("privacy_link").parseHost().let {
                            domain = it
                        }
                    }
            }
        }

        // Only the url-property source adds an extra image here; no addUrlOrNull source is read
        // for reward ads.
        getObject(realAdObj,".mAdProd.B.l", String::class.java)
            ?.let {
                it.url?.let { url ->
                    imgUrlSet.add(url)
                }
            }

        return AdContent(adTYpe = adType,
            adnTYpe = AdnType.BAIDU,
            "",
            domain = domain,
            ecpm = ecpm,
            adSlot = slotId,
            corp = company,
            appName = appName,
            imgUrls = imgUrlSet.map { "$it" },
            videoUrl = videoSet.map { "$it" },
            webUrls = imgCoverUrlSet.map { "$it" },
            title = title,
            desc = desc)
    }

    /**
     * Shares the reward parser's JSON path but reads no app name and no video, so appName is
     * passed as "" and videoUrl is empty.
     */
    override fun parseSplash(): AdContent? {
        val imgCoverUrlSet = arrayListOf<CharSequence>()
        val imgUrlSet = arrayListOf<CharSequence>()
        val videoSet = arrayListOf<CharSequence>()
        val ecpm = "${bestPrice.ecpm}"

        val slotId: String = bestPrice.slotId?:""
        var company = ""
        var domain = ""
        var title = ""
        var desc = ""

        realAdObj ?: return null

        getJsonObject(realAdObj, "mAdProd.m.adProdTemplate.f.o")?.let { json ->
            json.optJSONArray("ad")?.apply {
                takeIf { this.length() > 0 }
                    ?.get(0)
                    ?.let {
                        (it as JSONObject).run {
                            optString("tit").let {
                                title = it
                            }
                            optString("desc").let {
                                desc = it
                            }
                            optString("publisher").let {
                                company = it
                            }
                            optString("w_picurl").let {
                                imgUrlSet.addUrlOrNull(it)
                            }
                        }
                        json.optString("privacy_link").parseHost().let {
                            domain = it
                        }
                    }

            }
        }

        // A single extra image comes from the ad object through the url property; a null result
        // adds nothing.
        getObject(realAdObj,".mAdProd.Q.m", String::class.java)
            ?.let {
                it.url?.let { url ->
                    imgUrlSet.add(url)
                }
            }

        return AdContent(adTYpe = adType,
            adnTYpe = AdnType.BAIDU,
            "",
            domain = domain,
            ecpm = ecpm,
            adSlot = slotId,
            corp = company,
            appName = "",
            imgUrls = imgUrlSet.map { "$it" },
            videoUrl = videoSet.map { "$it" },
            webUrls = imgCoverUrlSet.map { "$it" },
            title = title,
            desc = desc)
    }

}
