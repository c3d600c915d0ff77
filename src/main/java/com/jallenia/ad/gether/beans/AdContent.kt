package com.jallenia.ad.gether.beans

import com.google.gson.annotations.Expose as wq

/**
 * 广告聚合模块采集到的广告数据
 */
data class AdContent(
    @wq val adTYpe: AdType = AdType.UNKNOWN,
    @wq val adnTYpe: AdnType = AdnType.UNKNOWN,
    // icp备案号
    @wq val icpNo: String = "",
    @wq val domain: String = "",
    @wq val ecpm: String = "",
    @wq val adSlot: String = "",
    @wq val corp: String = "",
    @wq val appName: String = "",
    @wq val imgUrls: List<String> = listOf(),
    @wq val videoUrl: List<String> = listOf(),
    @wq val webUrls: List<String> = listOf(),
    @wq val title: String = "",
    @wq val desc: String = "",
    // 上述字段之外的补充数据
    val extra: Map<String, Any> = mapOf(),
)
