// Stand-in for the Kuaishou ad SDK (not served): the ad types the gatherer looks for.
package com.kwad.sdk.api

interface KsFeedAd

interface KsFullScreenVideoAd

interface KsInterstitialAd

interface KsRewardVideoAd

interface KsSplashScreenAd
