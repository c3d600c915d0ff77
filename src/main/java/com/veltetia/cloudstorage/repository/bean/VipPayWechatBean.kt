/*
 * Holds signed WeChat payment parameters as nullable strings; package needs backticks because it
 * is a Kotlin keyword.
 */
package com.veltetia.cloudstorage.repository.bean

import androidx.annotation.Keep

@Keep
data class VipPayWechatBean(
    val appid: String?,
    val noncestr: String?,
    val `package`: String?,
    val partnerid: String?,
    val prepayid: String?,
    val sign: String?,
    val timestamp: String?,
)
