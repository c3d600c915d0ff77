/*
 * Holds a user's VIP status and its period; all four fields are nullable.
 */
package com.veltetia.cloudstorage.repository.bean

import androidx.annotation.Keep

@Keep
data class MemberInfo(
    val isVip: Boolean?,
    val isForeverVip: Boolean?,
    val vipStartTime: String?,
    val vipExpireTime: String?
)
