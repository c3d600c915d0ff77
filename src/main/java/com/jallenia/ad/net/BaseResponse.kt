package com.jallenia.ad.net

/** An ad server answer: its code, message and data. */
data class BaseResponse<T>(val code: Int, val msg: String?, val data: T?)
