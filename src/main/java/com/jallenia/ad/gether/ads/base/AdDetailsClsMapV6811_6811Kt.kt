package com.jallenia.ad.gether.ads.base

private const val TAG = "AdDetailsClsMapV6811_68"
