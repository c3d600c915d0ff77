/*
 * Records a finished upload by updating the local upload entry keyed by the URI string, then
 * registering the file with the repository under parent 0. On success it shows a short toast; on
 * failure it deletes the local entry.
 */
package com.veltetia.cloudstorage.ui.home.viewmodel

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.veltetia.cloudstorage.App
import com.jallenia.base.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FileUtils
import unnamed.UploadRepository

suspend fun addUploadedFile(
    uri: Uri,
    originalObjectKey: String,
    ossObjectKey: String,
    homeViewModel: HomeViewModel
) {
    val fileSize = FileUtils.getFileSize(App.instance.contentResolver, uri)
    // Total and current size both get the file size, a null or empty size is written as 0, and
    // progress is written as 0.0.
    withContext(Dispatchers.IO) {
        UploadRepository.updateUpload(
            uri.toString(),
            (if (fileSize.isNullOrEmpty())
                0
            else
                fileSize.toLong()),
            (if (fileSize.isNullOrEmpty())
                0
            else
                fileSize.toLong()), 0.0, ossObjectKey
        )
    }
    val map = HashMap<String, Any>()
    map["fileName"] = FileUtils.getDisplayName(App.instance.contentResolver, uri)
    map["fileSize"] = fileSize.toString()
    map["fileType"] = 2
    map["objectKey"] = originalObjectKey
    map["parentId"] = 0
    map["url"] = ossObjectKey
    val bean = homeViewModel.repository.addFileOrFolder(map)
    bean.onSuccess {
        ToastUtil.showShort("上传文件成功")
    }.onFailure {
        // The deletion is launched in viewModelScope, so it is not tied to the caller's coroutine.
        homeViewModel.viewModelScope.launch(Dispatchers.IO) {
            UploadRepository.deleteByFilePath(uri.toString())
        }
    }
}
