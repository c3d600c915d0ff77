package com.jallenia.ad.gether.beans

import com.google.gson.annotations.Expose

/**
 * 广告聚合模块采集到的广告数据
 */
data class AdContent(
    @Expose val adTYpe: AdType = AdType.UNKNOWN,
    @Expose val adnTYpe: AdnType = AdnType.UNKNOWN,
    // icp备案号
    @Expose val icpNo: String = "",
    @Expose val domain: String = "",
    @Expose val ecpm: String = "",
    @Expose val adSlot: String = "",
    @Expose val corp: String = "",
    @Expose val appName: String = "",
    @Expose val imgUrls: List<String> = listOf(),
    @Expose val videoUrl: List<String> = listOf(),
    @Expose val webUrls: List<String> = listOf(),
    @Expose val title: String = "",
    @Expose val desc: String = "",
    // 上述字段之外的补充数据
    val extra: Map<String, Any> = mapOf(),
)
