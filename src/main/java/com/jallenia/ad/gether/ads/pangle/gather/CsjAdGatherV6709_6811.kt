/*
 * Turns the winning Pangle bid held in bestPrice into an AdContent record for the splash, reward,
 * interstitial and feed ad types. Each parse method reads a properties object out of
 * bestPrice.adObject through getObject and parses its "cg" string as JSON to get the registration
 * number, developer and app name. It then copies the ecpm, the slot id and a few optional strings
 * into the result. All four methods follow the same steps: splash, reward and interstitial read
 * the "ab.t" path, while feed reads "zq.ab". Each method returns null when the properties object
 * or "cg" is missing, or when "cg" is not valid JSON.
 */
package com.jallenia.ad.gether.ads.pangle.gather

import com.bytedance.sdk.openadsdk.TTClientBidding
import com.jallenia.ad.gether.ads.base.BaseAdParser
import com.jallenia.ad.gether.beans.AdContent
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.beans.AdnType
import org.json.JSONObject

class CsjAdGatherV6709_6811(
    adType: AdType,
    ttClientBidding: TTClientBidding,
    bestPrice: MUtils.AdObjectWithEcpm
) : BaseAdParser(adType, ttClientBidding, bestPrice) {
    companion object {
        private const val TAG = "GDTGather"
    }

    override fun parseSplash(): AdContent? {
        // Nothing here adds to the click or win lists, so they always go out empty in extra. Only
        // showReportUrls can get an entry.
        val clickReportUrls = arrayListOf<String>()

        val winReportUrls = arrayListOf<String>()
        val showReportUrls = arrayListOf<String>()
        // features is never reassigned, so extra always carries an empty string under this key.
        var features = ""

        val ecpm = bestPrice.ecpm.toString()
        // A missing slot id becomes an empty string instead of ending the parse.
        val slotId = bestPrice.slotId ?: ""
        // Without this properties object none of the fields below can be read, so the method gives
        // up at once with null.
        val properties =
            getObject(bestPrice.adObject, "ab.t") ?: return null
        // raw and cs are optional and default to an empty string. cg, by contrast, is required,
        // and its absence returns null.
        val raw = getObject(properties, "ra", String::class.java) ?: ""
        val cs = getObject(properties, "cs", String::class.java) ?: ""
        val cg = getObject(properties, "cg", String::class.java) ?: return null
        // JSONObject throws on malformed text. Catching the exception turns a bad "cg" into a null
        // result instead of letting it escape the parser.
        val jsonObject = try {
            JSONObject(cg)
        } catch (e: Exception) {
            return null
        }
        // optString yields an empty string for an absent key, so icpNo and developer may be empty
        // without failing the parse.
        val icpNo = jsonObject.optString("reg_number")
        val developer = jsonObject.optString("developer_name")
        // "ga" is read only when app_name is absent or empty. For example, cg {"app_name":""} with
        // "ga" set to "Demo" gives "Demo". If both are missing, appName is "".
        val appName = jsonObject.optString("app_name").ifEmpty {
            getObject(properties, "ga", String::class.java) ?: ""
        }
        // The "v" value is added only when present and non-empty, so the list holds either zero or
        // one URL.
        getObject(properties, "v", String::class.java)?.let {
            if (it.isNotEmpty()) {
                showReportUrls.add(it) //上报链接
            }
        }
        // Readers of extra look entries up by these string keys, so renaming a key changes what
        // they find.
        return AdContent(
            adTYpe = adType,
            adnTYpe = AdnType.PANGLE,
            icpNo = icpNo,
            corp = developer,
            appName = appName,
            ecpm = ecpm,
            adSlot = slotId,
            extra = mapOf("showReportUrls" to showReportUrls,
                "clickReportUrls" to clickReportUrls,
                "winReportUrls" to winReportUrls,
                "raw" to raw,
                "cs" to cs,
                "features" to features)
        )
    }

    /**
     * Repeats parseSplash step for step, including the "ab.t" path. A change to one method usually
     * has to be mirrored in the others.
     */
    override fun parseReward(): AdContent? {
        val clickReportUrls = arrayListOf<String>()

        val winReportUrls = arrayListOf<String>()
        val showReportUrls = arrayListOf<String>()
        var features = ""

        val ecpm = bestPrice.ecpm.toString()
        val slotId = bestPrice.slotId ?: ""
        val properties =
            getObject(bestPrice.adObject, "ab.t") ?: return null
        val raw = getObject(properties, "ra", String::class.java) ?: ""
        val cs = getObject(properties, "cs", String::class.java) ?: ""
        val cg = getObject(properties, "cg", String::class.java) ?: return null
        val jsonObject = try {
            JSONObject(cg)
        } catch (e: Exception) {
            return null
        }
        val icpNo = jsonObject.optString("reg_number")
        val developer = jsonObject.optString("developer_name")
        val appName = jsonObject.optString("app_name").ifEmpty {
            getObject(properties, "ga", String::class.java) ?: ""
        }
        getObject(properties, "v", String::class.java)?.let {
            if (it.isNotEmpty()) {
                showReportUrls.add(it) //上报链接
            }
        }
        return AdContent(
            adTYpe = adType,
            adnTYpe = AdnType.PANGLE,
            icpNo = icpNo,
            corp = developer,
            appName = appName,
            ecpm = ecpm,
            adSlot = slotId,
            extra = mapOf("showReportUrls" to showReportUrls,
                "clickReportUrls" to clickReportUrls,
                "winReportUrls" to winReportUrls,
                "raw" to raw,
                "cs" to cs,
                "features" to features)
        )
    }

    /**
     * Same flow and "ab.t" path as parseSplash and parseReward.
     */
    override fun parseInterstitial(): AdContent? {
        val clickReportUrls = arrayListOf<String>()

        val winReportUrls = arrayListOf<String>()
        val showReportUrls = arrayListOf<String>()
        var features = ""

        val ecpm = bestPrice.ecpm.toString()
        val slotId = bestPrice.slotId ?: ""
        val properties =
            getObject(bestPrice.adObject, "ab.t") ?: return null
        val raw = getObject(properties, "ra", String::class.java) ?: ""
        val cs = getObject(properties, "cs", String::class.java) ?: ""
        val cg = getObject(properties, "cg", String::class.java) ?: return null
        val jsonObject = try {
            JSONObject(cg)
        } catch (e: Exception) {
            return null
        }
        val icpNo = jsonObject.optString("reg_number")
        val developer = jsonObject.optString("developer_name")
        val appName = jsonObject.optString("app_name").ifEmpty {
            getObject(properties, "ga", String::class.java) ?: ""
        }
        getObject(properties, "v", String::class.java)?.let {
            if (it.isNotEmpty()) {
                showReportUrls.add(it) //上报链接
            }
        }
        return AdContent(
            adTYpe = adType,
            adnTYpe = AdnType.PANGLE,
            icpNo = icpNo,
            corp = developer,
            appName = appName,
            ecpm = ecpm,
            adSlot = slotId,
            extra = mapOf("showReportUrls" to showReportUrls,
                "clickReportUrls" to clickReportUrls,
                "winReportUrls" to winReportUrls,
                "raw" to raw,
                "cs" to cs,
                "features" to features)
        )

    }

    /**
     * Differs from the other parsers only in reading the properties object from "zq.ab".
     */
    override fun parseFeed(): AdContent? {
        val clickReportUrls = arrayListOf<String>()

        val winReportUrls = arrayListOf<String>()
        val showReportUrls = arrayListOf<String>()
        var features = ""

        val ecpm = bestPrice.ecpm.toString()
        val slotId = bestPrice.slotId ?: ""
        val properties =
            getObject(bestPrice.adObject, "zq.ab") ?: return null
        val raw = getObject(properties, "ra", String::class.java) ?: ""
        val cs = getObject(properties, "cs", String::class.java) ?: ""
        val cg = getObject(properties, "cg", String::class.java) ?: return null
        // Here "v" is read before cg is parsed. A malformed cg still returns null, so the result
        // matches the other parsers' order.
        getObject(properties, "v", String::class.java)?.let {
            if (it.isNotEmpty()) {
                showReportUrls.add(it) //上报链接
            }
        }
        val jsonObject = try {
            JSONObject(cg)
        } catch (e: Exception) {
            return null

        }
        val icpNo = jsonObject.optString("reg_number")
        val developer = jsonObject.optString("developer_name")
        val appName = jsonObject.optString("app_name").ifEmpty {
            getObject(properties, "ga", String::class.java) ?: ""
        }
        return AdContent(
            adTYpe = adType,
            adnTYpe = AdnType.PANGLE,
            icpNo = icpNo,
            corp = developer,
            appName = appName,
            ecpm = ecpm,
            adSlot = slotId,
            extra = mapOf("showReportUrls" to showReportUrls,
                "clickReportUrls" to clickReportUrls,
                "winReportUrls" to winReportUrls,
                "raw" to raw,
                "cs" to cs,
                "features" to features)

        )
    }

}
