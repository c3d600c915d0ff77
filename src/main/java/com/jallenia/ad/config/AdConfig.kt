package com.jallenia.ad.config

import android.app.Activity

/**
 * What the app tells the ad layer when it starts: its channels and version, how to get the user id,
 * the hot-start splash screen (shown when the app comes back from the background) and the cold one.
 * channel may be replaced later by the ascribed channel the ad server reports.
 */
class AdConfig(
    var channel: String,
    val subChannel: String,
    val versionName: String,
    val getUserId: AdCfgInject,
    val frontCls: Class<out Activity>,
    val splashCls: Class<out Activity>,
)
