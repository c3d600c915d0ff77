// Stand-in for the Baidu ad SDK (not served): the ad types the gatherer looks for, and the SDK version (none here).
package com.baidu.mobads.sdk.api

open class ExpressAdData

open class ExpressInterstitialAd

open class FullScreenVideoAd

open class RewardVideoAd

open class SplashAd

object AdSettings {
    @JvmStatic
    fun getSDKVersion(): String = ""
}
