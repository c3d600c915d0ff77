/*
 * After a failed upload, deletes the upload repository's entry keyed by the uri's string form.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

import android.net.Uri
import unnamed.UploadRepository

class UploadFailCleanupContinuation(private val uri: Uri) {
    suspend fun invoke() {
        UploadRepository.deleteByFilePath(uri.toString())
    }
}
