/*
 * Saves a local upload record for a file URI on the IO dispatcher, then registers the file through
 * the repository; success shows a toast, and failure deletes the record and reloads the list.
 */
package com.veltetia.cloudstorage.ui.main.viewmodel

import android.net.Uri
import com.veltetia.cloudstorage.App
import unnamed.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addUploadedFile(
    fileUri: Uri,
    objectKey: String,
    url: String,
    model: FileUploadViewModel
) {
    val fileSize= FileUtils.getFileSize(
        App.instance.contentResolver,
        fileUri
    )
    // Written first so that the failure path below has a record to delete.
    withContext(Dispatchers.IO) {
        saveUploadRecord(fileSize, fileUri, url)
    }
    model.repository.addFileOrFolder(HashMap<String, Any>().apply {
        put("fileName", FileUtils.getDisplayName(App.instance.contentResolver, fileUri))
        put("fileSize", fileSize.toString())
        put("fileType", 2)
        put("objectKey", objectKey)
        put("parentId", 0)
        put("url", url)
    }).onSuccess { showUploadSuccessToast() }.onFailure { DeleteUploadRecordAction(model, fileUri).invoke() }
}
