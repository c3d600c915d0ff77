/*
 * Uploads the file at the uri with the given credentials and reports the outcome to a
 * FileUploadCallback for the same model and uri.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

import android.net.Uri
import com.veltetia.cloudstorage.repository.bean.OssTokenBean
import unnamed.FileUtils

class UploadWithTokenContinuation(
    private val bean: OssTokenBean,
    private val uri: Uri,
    private val model: FileViewModel
) {
    suspend fun invoke() {
        FileUtils.uploadFile(bean, uri, FileUploadCallback(model, uri))
    }
}
