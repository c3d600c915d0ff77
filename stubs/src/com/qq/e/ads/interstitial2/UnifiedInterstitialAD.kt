// Stand-in for GDT's interstitial ad (not served): a type the gatherer looks for.
package com.qq.e.ads.interstitial2

open class UnifiedInterstitialAD
