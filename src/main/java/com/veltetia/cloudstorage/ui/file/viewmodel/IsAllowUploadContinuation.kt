/*
 * Asks the repository whether a file may be uploaded and runs the callback only on a "yes" reply.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

import unnamed.handleError

class IsAllowUploadContinuation(
    private val fileSize: String,
    private val fileName: String,
    private val model: FileViewModel,
    private val callback: () -> Unit
) {
    suspend fun invoke() {
        val map = HashMap<String, Any>()
        map["fileSize"] = fileSize
        map["fileName"] = fileName
        // parentId is read from the view model at the moment invoke runs.
        map["parentId"] = model.parentId
        val result = model.repository.checkAllowUpload(map)
        result.onSuccess { AllowUploadContinuation(callback).invoke(it) }
            .handleError()
    }
}
