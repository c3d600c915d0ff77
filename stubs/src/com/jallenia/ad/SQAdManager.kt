// Stand-in for the ad SDK manager (com.jallenia.ad, not served): shows no ad and calls the callbacks it is given, so the app's flows go on.
package com.jallenia.ad

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.jallenia.ad.config.AdConfig

object SQAdManager {
    lateinit var app: Application
    private lateinit var adConfig: AdConfig

    /** Keeps the app's ad config (channel, user id, splash screens) for the SDKs. */
    fun initConfig(app: Application, config: AdConfig) {
        this.app = app
        adConfig = config
    }

    fun getAdConfig(): AdConfig = adConfig

    /** The ad SDKs would start here: there are none to start. */
    fun init() {
    }

    /** The OAID would be handed to the SDKs: there are none. */
    fun onOAIDReady(oaid: String) {
    }

    /** Whether the config allows splash ads only: every ad kind is allowed (none is ever shown). */
    fun isOnlySplashAd(): Boolean = false

    /** A feed ad would be put into container: none is shown. */
    fun showFeed(activity: Activity, container: ViewGroup) {
    }

    /** No interstitial is shown: it reports loaded, then dismissed. */
    fun showInterstitial(
        activity: Activity,
        onAdLoaded: (() -> Unit)?,
        onAdDismiss: (() -> Unit)?,
        onAdFailed: (() -> Unit)?,
    ) {
        onAdLoaded?.invoke()
        onAdDismiss?.invoke()
    }

    /** No reward video is shown: it reports shown, reward earned, then closed. */
    fun showRewardVideo(
        activity: Activity,
        onAdShow: (() -> Unit)?,
        onReward: (() -> Unit)?,
        onAdClose: (() -> Unit)?,
        onAdFailed: (() -> Unit)?,
    ) {
        onAdShow?.invoke()
        onReward?.invoke()
        onAdClose?.invoke()
    }

    /** No splash ad is shown (cold or hot launch): the app goes on at once. */
    fun showSplash(activity: Activity, container: ViewGroup, hotLaunch: Boolean, onReadyGoMain: () -> Unit) {
        onReadyGoMain()
    }
}
