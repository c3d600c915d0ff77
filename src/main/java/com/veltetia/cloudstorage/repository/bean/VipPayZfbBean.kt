/*
 * Holds a single Zfb order string, which may be null.
 */
package com.veltetia.cloudstorage.repository.bean

import androidx.annotation.Keep

@Keep
data class VipPayZfbBean(
    val orderString: String?
)
