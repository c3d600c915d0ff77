/*
 * Runs the stored callback only when the upload check's result is exactly the string "yes".
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

import com.veltetia.cloudstorage.repository.bean.AllowUpload

class AllowUploadContinuation(private val callback: () -> Unit) {
    suspend fun invoke(upload: AllowUpload) {
        if ("yes" == upload.result) {
            callback()
        }
    }
}
