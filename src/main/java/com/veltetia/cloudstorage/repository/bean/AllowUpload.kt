package com.veltetia.cloudstorage.repository.bean

import androidx.annotation.Keep

/** user/isAllowUpload: result is "yes" when the file may be uploaded; remainingSize is the free space in bytes. */
@Keep
data class AllowUpload(
    val result: String?,
    val remainingSize: Long?,
)
