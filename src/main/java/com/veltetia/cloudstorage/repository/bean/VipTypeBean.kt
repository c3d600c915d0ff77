/*
 * Wraps exactly one non-null VipTypeEnum, so typeEnum is always set.
 */
package com.veltetia.cloudstorage.repository.bean

import androidx.annotation.Keep

@Keep
data class VipTypeBean(
    val typeEnum: VipTypeEnum
)
