package com.jallenia.ad.startover

import android.app.Application
import android.os.Build
import com.jallenia.ad.SQAdManager

/** The app and device facts every ad server request carries. */
object InfoUtil {
    fun putParams(params: HashMap<String, Any?>, app: Application): HashMap<String, Any?> {
        val config = SQAdManager.getAdConfig()
        params["packageName"] = app.packageName
        params["channel"] = config.channel
        params["subChannel"] = config.subChannel
        params["versionName"] = config.versionName
        params["userId"] = config.getUserId.getUserId(app)
        params["brand"] = Build.BRAND
        params["model"] = Build.MODEL
        params["osVersion"] = Build.VERSION.RELEASE
        return params
    }
}
