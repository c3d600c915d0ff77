package com.veltetia.cloudstorage.ui.main.viewmodel

import android.net.Uri
import unnamed.UploadRepository

suspend fun saveUploadRecord(
    fileSize: String?,
    fileUri: Uri,
    url: String
) {
    // A missing or empty size is stored as 0
    val size = if (fileSize.isNullOrEmpty()) 0L else fileSize.toLong()
    // Saved under the URI string, the same key deleteUploadRecord deletes by.
    UploadRepository.updateUpload(
        fileUri.toString(),
        size,
        size,
        0.0,
        url
    )
}
