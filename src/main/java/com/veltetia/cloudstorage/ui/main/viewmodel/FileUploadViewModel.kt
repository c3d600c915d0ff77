/*
 * Holds two LiveData lists of upload records for the screen, in-progress and finished, each
 * queried from UploadRepository on the IO dispatcher and published on the main thread. While
 * in-progress records exist, a main-looper runnable reloads them every second. When that query
 * returns null or empty, polling stops and the finished list is refreshed. Pause and resume act on
 * the record keyed by its URI string, then reload the in-progress list, which starts or stops
 * polling as needed.
 */
package com.veltetia.cloudstorage.ui.main.viewmodel

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.ToastUtil
import com.veltetia.cloudstorage.repository.bean.OssTokenBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.NetRepository
import unnamed.FileUtils
import unnamed.UploadCallback
import unnamed.UploadRecord
import unnamed.UploadRepository
import unnamed.UserInfoManager

class FileUploadViewModel : BaseViewModel<NetRepository>() {
    private val _uploadingList = MutableLiveData<List<UploadRecord>>()
    val uploadingList: MutableLiveData<List<UploadRecord>>
        get() = _uploadingList
    private val _uploadedList = MutableLiveData<List<UploadRecord>>()
    val uploadedList: MutableLiveData<List<UploadRecord>>
        get() = _uploadedList
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Read and written only on the main thread, from the coroutines' main-side code and the
     * handler.
     */
    private var isPolling = false

    private val pollRunnable = object : Runnable {
        override fun run() {
            loadUploadingList()
            LogUtil.e("FileUploadViewModel", "调用查询getUploadingList")
            // Reposting itself after each run gives the 1000 ms period, and removeCallbacks in
            // stopPolling is the only thing that ends this chain.
            handler.postDelayed(this, 1000)
        }
    }
    fun clearAll() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                UploadRepository.clearAllUploaded()
            }
            ToastUtil.showShort("清除成功")
            UserInfoManager.consumeFreeUploadCount()
            loadUploadedList()
        }
    }
    fun loadUploadedList() {
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) { UploadRepository.queryUploaded() }
            _uploadedList.value = list
        }
    }
    fun loadUploadingList() {
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) { UploadRepository.queryUploading() }
            if (list.isNullOrEmpty()) {
                stopPolling()                // 停止轮询
                loadUploadedList()           // 立即刷新已完成列表
            } else {
                // pollRunnable calls this method every second, so without this check each tick
                // would post another runnable and the poll rate would keep multiplying.
                if (!isPolling) {            // 还在传才启动轮询
                    startPolling()
                }
            }
            // Published even when null or empty, so the screen clears once the last upload
            // finishes.
            _uploadingList.value = list
        }
    }
    fun pauseUpload(uriStr: String){
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                FileUtils.cancelUpload(uriStr)    // 标记取消
                val uploadRecord = UploadRepository.queryUploadByFilePath(uriStr)
                if (uploadRecord != null) {
                    uploadRecord.paused = true
                    uploadRecord.speedMb = 0.0
                    UploadRepository.updateUpload(uploadRecord)
                }

            }
            // Reloading after the IO step means polling stops if this was the last active record.
            loadUploadingList()
        }
    }

    fun resumeUpload(uriStr: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                // 获取上传凭证后重新上传
                requestResumeUpload(uriStr, this@FileUploadViewModel)
            }

            loadUploadingList()          // 立即刷新正在上传列表
        }
    }

    /** 重新传输 */
    internal suspend fun resumeUploadRequest(bean: OssTokenBean, uriStr: String) {
        val fileUri = uriStr.toUri()
        // On success the finished file is recorded through updateCoverImg. On failure the record
        // is deleted on IO, so it leaves the in-progress list at the next poll.
        FileUtils.uploadFile(bean,
            fileUri,
            object : UploadCallback {
                override fun onSuccess(objectKey: String, uri: Uri, fileUrl: String) {
                    updateCoverImg(objectKey, uri, fileUrl)
                }

                override fun onFailure() {
                    ToastUtil.showShort("上传异常")
                    viewModelScope.launch(Dispatchers.IO) {
                        UploadRepository.deleteByFilePath(uriStr)
                    }
                }
            }
        )
    }


    fun startPolling() {
        isPolling = true
        // post runs the first load at once on the main looper, and later loads come from the
        // runnable's own repost.
        handler.post(pollRunnable)
    }

    /** 停止 1 秒轮询 */
    fun stopPolling() {
        isPolling = false
        handler.removeCallbacks(pollRunnable)
    }

    fun updateCoverImg(objectKey: String, uri: Uri, fileUrl: String) {
        viewModelScope.launch {
            // Launched in viewModelScope, so the work is cancelled if the ViewModel is cleared.
            addUploadedFile(uri, objectKey, fileUrl, this@FileUploadViewModel)
        }
    }


}
