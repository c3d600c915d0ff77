package com.jallenia.ad.startover

import com.jallenia.base.util.MMKVUtil

object AdInit {
    /** "isBlack" is saved as "1" by the ad layer when the device is on the ad black list. */
    fun isBlackAd(): Boolean = MMKVUtil.get("isBlack", "0") == "1"
}
