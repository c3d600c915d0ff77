package com.veltetia.cloudstorage.repository.bean

import androidx.annotation.Keep

/** One file or folder of a list; check is the selection on screen. */
@Keep
data class FileListBean(
    val id: Int?,
    val name: String?,
    val file_type: Int?,
    val file_size: String?,
    val url: String?,
    val filePath: String?,
    var check: Boolean = false,
)
