// Stand-in for Pangle/GroMore's ad types (not served): the loaded-ad interfaces the gatherer takes and tells apart.
package com.bytedance.sdk.openadsdk

interface TTClientBidding

interface CSJSplashAd : TTClientBidding

interface TTFeedAd : TTClientBidding

interface TTRewardVideoAd : TTClientBidding

interface TTFullScreenVideoAd : TTClientBidding
