/*
 * One membership plan with its price strings and coupon text; only isSelected and storage_size can
 * change after creation.
 */
package com.veltetia.cloudstorage.repository.bean

import androidx.annotation.Keep

@Keep
data class VipComboModel(
    val id: String?,
    val title: String?,
    val type: String?,
    val tips: String?,
    val coupon_name: String?,
    val coupon_remark: String?,
    val fake_price: String?,
    val price: String?,
    val limit_time_price: String?,
    var isSelected: Boolean,
    //套餐自带的空间
    var storage_size: Int,
)
