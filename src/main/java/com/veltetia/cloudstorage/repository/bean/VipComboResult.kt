/*
 * Wraps the plan list, which may be null rather than empty.
 */
package com.veltetia.cloudstorage.repository.bean

import androidx.annotation.Keep

@Keep
data class VipComboResult(
    val list: List<VipComboModel>?
)
