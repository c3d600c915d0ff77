package com.jallenia.ad.gether.ads.gdt.gather

import com.bytedance.sdk.openadsdk.TTClientBidding
import com.jallenia.ad.gether.ads.base.BaseAdParser
import com.jallenia.ad.gether.ads.pangle.gather.MUtils
import com.jallenia.ad.gether.beans.AdContent
import com.jallenia.ad.gether.beans.AdType
import com.jallenia.ad.gether.beans.AdnType

/**
广点通聚合: 各类型都取广告对象内的广告 JSON (txt 标题, desc 描述, corporation_name 开发者, app_name 应用名,
img 图片, video 视频, rl 落地页)
 */
class GDTGather2(
    adType: AdType,
    ttClientBidding: TTClientBidding,
    bestPrice: MUtils.AdObjectWithEcpm,
    realAdObj: Any?
) : BaseAdParser(adType, ttClientBidding, bestPrice, realAdObj) {
    companion object {
        private const val TAG = "GDTGather2"
    }

    override fun parseFeed(): AdContent? = parse()

    override fun parseSplash(): AdContent? = parse()

    override fun parseInterstitial(): AdContent? = parse()

    override fun parseReward(): AdContent? = parse()

    private fun parse(): AdContent? {
        realAdObj ?: run {
            "parse: failed, realAdObj is null, adType:$adType".logW(TAG)
            return null
        }
        val json = GDTGather.gather(realAdObj) ?: return null
        fun text(key: String) = json[key] as? String ?: ""
        fun urls(key: String) = listOfNotNull(text(key).url)

        return AdContent(
            adType,
            AdnType.GDT,
            "",
            "",
            bestPrice.ecpm.toString(),
            bestPrice.slotId ?: "",
            text("corporation_name"),
            text("app_name"),
            urls("img"),
            urls("video"),
            urls("rl"),
            text("txt"),
            text("desc")
        )
    }
}
