package com.jallenia.ad.startover

import android.app.Application
import com.jallenia.ad.config.AdConfig
import com.jallenia.base.util.MMKVUtil
import unnamed.AdHelper

/**
 * The ad layer's entry: runs one AdHelper for the splash screen, and answers from what AdHelper
 * saved (MMKV keys "businessId", "isBlack", "isAscribeUser", "appOaid").
 */
object AdInit {
    private val adHelper = AdHelper()

    /** True sends the ad server requests to its v2 addresses. */
    var userV2 = false

    /** True once the ad SDKs are started (AdHelper's final init step). */
    var adInitialized = false
        private set

    /** The business (ad config) id the ad server gave, "" before it answered. */
    val businessId: String
        get() = MMKVUtil.get("businessId", "")

    /** "isAscribeUser" is saved as "1" when the server ascribes the install to a channel. */
    val isAscribeUser: Boolean
        get() = MMKVUtil.get("isAscribeUser", "0") == "1"

    /** "isBlack" is saved as "1" by the ad layer when the device is on the ad black list. */
    fun isBlackAd(): Boolean = MMKVUtil.get("isBlack", "0") == "1"

    /** The OAID fetched and saved earlier, "" if none. */
    fun getLocalOaid(): String = MMKVUtil.get("appOaid", "")

    fun setAdInitialized() {
        adInitialized = true
    }

    /** Starts the ad layer; it calls back into callback (privacy dialog, channel, splash). */
    fun initAdForSplash(app: Application, hasShowPrivacy: Boolean, config: AdConfig, callback: AdInitListener) {
        adHelper.init(app, hasShowPrivacy, config, callback)
    }

    /** The user agreed: the ad SDKs start and the splash goes on. */
    fun acceptedAgreementForSplash(app: Application, listener: AdInitListener) {
        adHelper.startInit(app, listener)
    }

    fun onDestroyForSplash() {
        adHelper.release()
    }
}
