package com.jallenia.base.net

import androidx.annotation.Keep

/**
 * The server's answer to every call: code 200 means success, msg tells what went wrong otherwise,
 * data holds the payload (null where the call returns nothing).
 */
@Keep
data class BaseResponse<out T>(
    val code: Int,
    val msg: String?,
    val data: T?,
)
