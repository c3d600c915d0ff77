package com.veltetia.cloudstorage.ui.main.viewmodel

import android.net.Uri
import unnamed.UploadRepository

suspend fun CoverImgCleanupStep(fileUri: Uri) {
    // Removes the record saved by CoverImgUploadStep under this URI string.
    UploadRepository.deleteByFilePath(fileUri.toString())
}
