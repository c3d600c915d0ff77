package com.veltetia.cloudstorage.repository.bean

import androidx.annotation.Keep

/** disk/getFileList: the files and folders of one folder. */
@Keep
data class FileListResult(
    val list: MutableList<FileListBean>?,
)
