/*
 * Ad formats the gatherer recognizes; UNKNOWN makes gather return null.
 */
package com.jallenia.ad.gether.beans

enum class AdType {
    UNKNOWN,
    SPLASH,
    FEED,
    INTERSTITIAL, // 全屏视频
    REWARD
}
