/*
 * Holds one path string for each ad format: feed, splash, interstitial and rewarded video.
 */
package com.jallenia.ad.gether.ads.base

data class AdDetailsPathConfig(
    // 信息流path
    val feedPath: String,
    // 开屏path
    val splashPath: String,
    // 插屏path
    val interstitialPath: String,
    // 激励视频path
    val rewardPath: String,
)
