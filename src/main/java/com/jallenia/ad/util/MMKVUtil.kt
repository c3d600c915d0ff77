package com.jallenia.ad.util

/** The ad layer keeps its settings in the same store as the app. */
typealias MMKVUtil = com.jallenia.base.util.MMKVUtil
