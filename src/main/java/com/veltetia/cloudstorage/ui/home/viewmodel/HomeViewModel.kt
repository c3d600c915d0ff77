/*
 * Home-screen view model that creates folders, uploads files and fetches free-space and member
 * info through the repository. Each public method launches a coroutine in viewModelScope, calls
 * one repository method, and either sets a LiveData flag or passes the result to a helper, with
 * failures going to handleError. An upload reads size and name from the content resolver and
 * passes the upload permission check. It then fetches STS data, consumes a free upload count on
 * the IO dispatcher and uploads. On success it registers the file through updateCoverImage; on
 * failure it removes the stored record.
 */
package com.veltetia.cloudstorage.ui.home.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.util.ToastUtil
import com.veltetia.cloudstorage.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FileUtils
import unnamed.NetRepository
import unnamed.UploadCallback
import unnamed.UploadRepository
import unnamed.UserInfoManager
import unnamed.handleError

open class HomeViewModel : BaseViewModel<NetRepository>() {
    /**
     * Only ever set to true, on a successful create, so observers see each success but never a
     * failure.
     */
    val addFileFolderSuccess = MutableLiveData<Boolean>()
    val freeSizeSuccess = MutableLiveData<Boolean>()

    fun addFileFolder(folderName: String) {
        viewModelScope.launch {
            val params = HashMap<String, Any>()
            params["fileName"] = folderName
            params["fileSize"] = 0
            params["fileType"] = 1
            // Folders carry no stored object, so the size is 0 and the object key and url are
            // blank.
            params["objectKey"] = ""
            params["parentId"] = 0
            params["url"] = ""
            repository.addFileOrFolder(params).onSuccess {
                addFileFolderSuccess.value = true
            }.handleError()
        }
    }

    fun doUploadFile(uri: Uri, ) {
        val fileSize = FileUtils.getFileSize(App.instance.contentResolver, uri)
        val fileName = FileUtils.getDisplayName(App.instance.contentResolver, uri)
        // A null size skips the upload silently, with no toast or error.
        fileSize?.let { size ->
            checkAllowUpload(size, fileName) {
                viewModelScope.launch {
                    // Sent empty; the request carries no file details.
                    val params = HashMap<String, Any>()
                    (
                        repository.doCommonGetPutObjectSts(params).onSuccess { bean ->
                                withContext(Dispatchers.IO) {
                                    // The count is consumed before the upload result is known, so
                                    // a failed upload still uses one.
                                    UserInfoManager.consumeFreeUploadCount()
                                    FileUtils.uploadFile(bean, uri, object : UploadCallback {
                                        override fun onSuccess(
                                            objectKey: String,
                                            uri: Uri,
                                            fileUrl: String
                                        ) {
                                            updateCoverImage(objectKey, uri, fileUrl)
                                        }

                                        // Shows a short toast, then deletes the queued record
                                        // whose path is the uri string.
                                        override fun onFailure() {
                                            ToastUtil.showShort("上传异常")
                                            viewModelScope.launch(Dispatchers.IO) {
                                                UploadRepository.deleteByFilePath(uri.toString())
                                            }
                                        }
                                    })
                                }
                        }).handleError()
                }
            }
        }
    }


    private fun checkAllowUpload(uploadFileSize: String, name: String, action: ()-> Unit) {
        viewModelScope.launch {
            // This only launches the check and returns at once. Whether and when action runs is up
            // to requestAllowUpload.
            requestAllowUpload(uploadFileSize, name, this@HomeViewModel, action)
        }
    }

    /**
     * Public so the upload callback can register the uploaded file; it hands this view model to
     * addUploadedFile.
     */
    fun updateCoverImage(objectKey: String, uri: Uri, fileUrl: String) {
        viewModelScope.launch {
            addUploadedFile(uri, objectKey, fileUrl, this@HomeViewModel)
        }
    }

    /**
     * Like addFileFolder, only success changes the flag.
     */
    fun getFreeSizeByVideo() {
        viewModelScope.launch {
            val params = HashMap<String, Any>()
            repository.getFreeSizeByVideo(params).onSuccess {
                freeSizeSuccess.value = true
            }.handleError()
        }
    }

    fun getVipInfo() {
        viewModelScope.launch {
            val vipInfoRepo = HashMap<String, Any>()
            // A successful result is saved as the member info.
            repository.doCenterInfo(vipInfoRepo).onSuccess {
                VipInfoSuccessCoroutine(it)
            }.handleError()
        }
    }
}
