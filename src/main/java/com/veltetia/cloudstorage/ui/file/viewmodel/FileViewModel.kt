/*
 * Drives a cloud file browser: it lists, creates, deletes, renames and uploads entries through
 * repository calls, each launched in viewModelScope. The directory being browsed is the shared
 * parentId, which most requests send. Successful changes usually call getFileList again, so the
 * list observers see the new state. An upload reads the size and name from the content resolver,
 * then asks the server whether there is room, and only then runs DoUploadContinuation.
 * uploadObject saves a local upload record, registers the file on the server, and then either
 * refreshes the list or deletes that record. Most failures go to handleError; the free-size query
 * instead resets a flag.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.util.ToastUtil
import com.veltetia.cloudstorage.App
import com.veltetia.cloudstorage.repository.bean.FileListResult
import kotlinx.coroutines.launch
import unnamed.NetRepository
import unnamed.FileUtils
import unnamed.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.UploadRepository

class FileViewModel : BaseViewModel<NetRepository>() {

    /**
     * Current directory id. getFileList, folder creation, capacity checks and both upload records
     * read it at call time, so set it before calling them.
     */
    var parentId: Int = 0

    val fileListResult: MutableLiveData<FileListResult> = MutableLiveData()
    var freeSizeState: MutableLiveData<Boolean> = MutableLiveData()
        private set

    /** 拉取当前目录下的文件列表 */
    fun getFileList() {
        viewModelScope.launch {
            val params: HashMap<String, Any> = HashMap()
            // Only parentId is sent, so the list returned is for the directory current at launch
            // time.
            params["parentId"] = parentId
            val result = repository.getFileList(params)
            result.onSuccess { FileListSuccessContinuation(this@FileViewModel).invoke(it) }.handleError()
        }
    }

    /** 上传本地文件：先校验可用容量，允许后再上传 */
    fun uploadLocalFile(uri: Uri) {
        val size = FileUtils.getFileSize(App.instance.contentResolver, uri)
        val name = FileUtils.getDisplayName(App.instance.contentResolver, uri).toString()

        // If the resolver gives no size, nothing happens: no check, no upload and no toast.
        size?.let {
            uploadWithCallback(size, name) {
                // The callback runs inside the capacity check's onSuccess, so the upload starts in
                // a fresh coroutine rather than inside that result handler.
                viewModelScope.launch {
                    // The OSS token comes next, then the upload itself (DoUploadContinuation).
                    DoUploadContinuation(this@FileViewModel, uri).invoke()
                }
            }
        }
    }

    /** 获取用户可用容量 -> 对比上传文件大小 -> 成功后回调 callback */
    private fun uploadWithCallback(fileSize: String, fileName: String, callback: () -> Unit) {
        viewModelScope.launch {
            val params: HashMap<String, Any> = HashMap()
            params["fileName"] = fileName
            params["fileSize"] = fileSize
            params["parentId"] = parentId

            repository.checkAllowUpload(params).onSuccess { result ->
                if (!fileSize.isNullOrEmpty()) {
                    // A missing remainingSize counts as 0, so any non-empty size then fails the
                    // check.
                    val remaining = result.remainingSize ?: 0L
                    // isDigitsOnly is tested first, so toLong never sees non-digit text. The test
                    // is strict: remaining 100 with size "100" fails and shows the toast.
                    val checkResult = android.text.TextUtils.isDigitsOnly(fileSize) &&
                            remaining > fileSize.toLong()
                    if (!checkResult) {
                        ToastUtil.showShort("存储空间不足")
                        return@onSuccess
                    }
                }
                AllowUploadContinuation(callback).invoke(result)
            }.handleError()
        }
    }

    /** 新建文件夹 */
    fun addFileFolder(folderName: String) {
        viewModelScope.launch {
            val params: HashMap<String, Any> = HashMap()
            params["fileName"] = folderName
            // Folders are sent with fileType 1, size 0 and empty objectKey and url. Uploaded files
            // use fileType 2.
            params["fileSize"] = 0
            params["fileType"] = 1
            params["objectKey"] = ""
            params["parentId"] = parentId
            params["url"] = ""

            repository.addFileOrFolder(params).onSuccess {
                ToastUtil.showShort("\u521b\u5efa\u6587\u4ef6\u5939\u6210\u529f")
                getFileList()
            }.handleError()
        }
    }

    /** 删除文件夹 */
    fun deleteFileDir(id: Int) {
        viewModelScope.launch {
            val params: HashMap<String, Any> = HashMap()
            params["id"] = id
            repository.deleteFileDir(params).onSuccess {
                ToastUtil.showShort("\u5220\u9664\u6587\u4ef6\u5939\u6210\u529f")
                getFileList()
            }.handleError()
        }
    }

    /** 删除文件，传入 id 列表 */
    fun deleteFile(id: List<Int>) {
        viewModelScope.launch {
            val params: HashMap<String, Any> = HashMap()
            // Ids are sent as one comma-joined string, for example [3, 7] becomes "3,7". An empty
            // list sends "".
            params["ids"] = id.joinToString(",")
            repository.deleteFile(params).onSuccess {
                ToastUtil.showShort("\u5220\u9664\u6587\u4ef6\u6210\u529f")
                getFileList()
            }.handleError()
        }
    }

    /** 获取可用容量 */
    fun getFreeSizeByVideo() {
        viewModelScope.launch {
            val params: HashMap<String, Any> = HashMap()
            repository.getFreeSizeByVideo(params).onSuccess { result ->
                FreeSizeContinuation(this@FileViewModel).invoke(result)
            }.onFailure {
                // Failure here bypasses handleError, and the reset action handles it instead.
                ResetFreeSizeFlagAction(this@FileViewModel)()
            }
        }
    }

    /** 获取用户信息 */
    fun getVipInfo() {
        viewModelScope.launch {
            repository.doCenterInfo(HashMap()).onSuccess { userInfo ->
                VipInfoContinuation().invoke(userInfo)
                val cached = App.instance.cachedUserInfo
                // Once a user is cached, later calls leave isVip and the cache untouched, so only
                // the first success fills them.
                cached?.let { return@onSuccess }
                App.instance.isVip = when (userInfo.vip) { 1 -> "按月年VIP" else -> "未开通" }
                App.instance.cachedUserInfo = userInfo
            }.handleError()
        }
    }

    /** 记录已上传的文件，成功后刷新列表 */
    fun recordUploadedFile(fileName: String, size: Int) {
        viewModelScope.launch {
            val params: HashMap<String, Any> = HashMap()
            params["fileName"] = fileName
            // Unlike the other add requests, this one sends no fileType, objectKey or url.
            params["fileSize"] = size
            params["parentId"] = parentId

            repository.addFileOrFolder(params).onSuccess {
                getFileList()
            }.handleError()
        }
    }

    /** 上传对象后记录文件 */
    fun uploadObject(objectKey: String, uri: Uri, fileUrl: String) {
        viewModelScope.launch {
            UpdateCoverImage(uri, objectKey, fileUrl)()
        }
    }

    /** 重命名文件 */
    fun rename(newName: String, id: Int) {
        viewModelScope.launch {
            RenameFileAction(newName, id)()
        }
    }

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
            // A null or empty size is stored as 0. Text such as "2048" becomes 2048L and is passed
            // in both size positions.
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
            // Records are keyed by the uri's string form, the same key SaveCoverAction writes.
            UploadRepository.deleteByFilePath(uri.toString())
        }
    }

    /**
     * 显示上传成功信息.
     */
    private inner class ShowUploadSuccess {
        suspend operator fun invoke() {
            ToastUtil.showShort("上传文件成功")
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
            // The local record is written and awaited before the server request, so a failed
            // request always has a record to delete.
            withContext(Dispatchers.Default) {
                SaveCoverAction(
                    fileSize = fileSize,
                    uri = uri,
                    url = url,
                )()
            }
            val params = HashMap<String, Any>()
            params["fileName"] = FileUtils.getDisplayName(App.instance.contentResolver, uri)
            params["fileSize"] = fileSize.toString()
            params["fileType"] = 2
            params["objectKey"] = objectKey
            params["parentId"] = parentId
            params["url"] = url
            repository.addFileOrFolder(params)
                .onSuccess { ShowUploadSuccess()() }
                .onFailure {
                    // Cleanup runs in its own IO coroutine and is not awaited, so invoke returns
                    // before the record is removed.
                    viewModelScope.launch(Dispatchers.IO) {
                        CleanupTempFile(uri).invoke()
                    }
                }
        }
    }

    /**
     * Inner so it can reach repository. A rename is sent through moveFile with the new name and
     * the file id.
     */
    private inner class RenameFileAction(
        private val newName: String,
        private val fileId: Int,
    ) {
        suspend operator fun invoke() {
            val params = HashMap<String, Any>()
            params["fileName"] = newName
            params["id"] = fileId
            repository.moveFile(params)
                .onSuccess { RenameFileContinuation(this@FileViewModel).invoke(it) }
                .handleError()
        }
    }
}
