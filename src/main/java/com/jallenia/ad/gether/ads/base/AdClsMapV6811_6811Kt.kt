package com.jallenia.ad.gether.ads.base

private val TAG = AdClsMapV6811_6811::class.java.simpleName
