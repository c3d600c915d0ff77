// Stand-in for GroMore's Baidu adapter ads (not served): the types the gatherer looks for.
package com.bytedance.msdk.adapter.baidu

open class BaiduNativeAd

open class BaiduNativeExpressAd
