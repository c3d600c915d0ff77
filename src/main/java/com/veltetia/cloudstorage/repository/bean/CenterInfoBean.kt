package com.veltetia.cloudstorage.repository.bean

import androidx.annotation.Keep

/** user/centerInfo: the user's storage (sizes as decimal strings), avatar and membership. */
@Keep
data class CenterInfoBean(
    val storage_size: String?,
    val use_storage_size: String?,
    val headImgUrl: String?,
    val isVip: Boolean?,
    val vipType: Int?,
    val vip: Int?,
)
