package com.jallenia.ad.util

import com.jallenia.ad.R
import com.jallenia.ad.SQAdManager

/** The project's settings the ad layer holds for the app. */
object ProjectJsonConfig {
    /** Where the filing (ICP) number can be looked up: the link_filing setting. */
    fun filingLink(): String = SQAdManager.app.getString(R.string.link_filing)
}
