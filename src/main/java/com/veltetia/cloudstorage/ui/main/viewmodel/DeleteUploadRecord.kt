package com.veltetia.cloudstorage.ui.main.viewmodel

import android.net.Uri
import unnamed.UploadRepository

suspend fun deleteUploadRecord(fileUri: Uri) {
    // Removes the record saved by saveUploadRecord under this URI string.
    UploadRepository.deleteByFilePath(fileUri.toString())
}
