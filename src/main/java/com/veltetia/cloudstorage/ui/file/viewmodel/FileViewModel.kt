package com.veltetia.cloudstorage.ui.file.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallenia.base.util.ToastUtil
import com.veltetia.cloudstorage.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FileUtils
import unnamed.UploadRepository
import unnamed.handleFailure
import unnamed.onFailure
import unnamed.onSuccess

class FileViewModel : ViewModel() {

    /**
     * 保存封面图数据.
     */
    private class SaveCoverAction(
        private val fileSize: String?,
        private val uri: Uri,
        private val url: String,
    ) {
        /** 保存上传记录. */
        suspend operator fun invoke() {
            // A null or empty size is stored as 0; any other text must parse as a Long or toLong
            // throws.
            val size = fileSize.takeUnless { it.isNullOrEmpty() }?.toLong() ?: 0L
            UploadRepository.updateUpload(
                uri.toString(),
                size,
                size,
                0.0,
                url,
            )
        }
    }

    /**
     * 删除该文件的上传记录.
     */
    private class CleanupTempFile(private val uri: Uri) {
        suspend operator fun invoke() {
            UploadRepository.deleteByFilePath(uri.toString())
        }
    }

    /**
     * 显示上传成功信息.
     */
    private inner class ShowUploadSuccess {
        suspend operator fun invoke() {
            ToastUtil.showShort("上传文件成功")
            // The list is reloaded only after the cloud entry was added.
            getFileList()
        }
    }

    /**
     * 更新封面图到云端数据.
     */
    private inner class UpdateCoverImage(
        private val uri: Uri,
        private val objectKey: String,
        private val url: String,
    ) {
        /** 更新封面图到云端数据. */
        suspend operator fun invoke() {
            val resolver = App.instance.contentResolver
            val fileSize = FileUtils.getFileSize(resolver, uri)
            // The upload record is written on Dispatchers.Default before the cloud entry is added,
            // so a failed add must undo it below.
            withContext(Dispatchers.Default) {
                SaveCoverAction(
                    fileSize = fileSize,
                    uri = uri,
                    url = url,
                )()
            }
            val params = HashMap<String, Any?>()
            params["fileName"] = FileUtils.getDisplayName(App.instance.contentResolver, uri)
            params["fileSize"] = fileSize.toString()
            params["fileType"] = 2
            params["objectKey"] = objectKey
            params["parentId"] = parentId
            params["url"] = url
            repository.addFileOrFolder(params)
                .onSuccess { ShowUploadSuccess()() }
                .onFailure {
                    // Cleanup runs in its own coroutine, so invoke returns without waiting for it,
                    // and the cleanup is cancelled if the ViewModel is cleared.
                    viewModelScope.launch(Dispatchers.IO) {
                        CleanupTempFile(uri).invoke()
                    }
                }
        }
    }

    private inner class RenameFileAction(
        private val newName: String,
        private val fileId: Int,
    ) {
        /**
         * A rename is sent through moveFile with only the new name and id; the list reloads only
         * on success.
         */
        suspend operator fun invoke() {
            val params = HashMap<String, Any>()
            params["fileName"] = newName
            params["id"] = fileId
            repository.moveFile(params)
                .onSuccess { getFileList() }
                .handleFailure()
        }
    }
}
