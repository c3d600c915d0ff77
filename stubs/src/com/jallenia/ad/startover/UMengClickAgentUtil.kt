// Stand-in for the UMeng analytics start-up (UMeng SDK, not served): there is nothing to start, so it does nothing.
package com.jallenia.ad.startover

import android.app.Application

object UMengClickAgentUtil {
    fun initUMengSdk(app: Application) {
    }
}
