package com.jallenia.ad.config

import android.content.Context

/** The app's side of the ad config: values the ad layer asks for when it needs them. */
interface AdCfgInject {
    fun getUserId(ctx: Context): String
}
