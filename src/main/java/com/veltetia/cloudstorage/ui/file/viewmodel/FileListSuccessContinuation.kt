/*
 * Publishes a fetched file list by writing it into the view model's fileListResult value.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

import com.veltetia.cloudstorage.repository.bean.FileListResult

class FileListSuccessContinuation(private val model: FileViewModel) {
    suspend fun invoke(result: FileListResult) {
        model.fileListResult.value = result
    }
}
