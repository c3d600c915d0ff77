/*
 * Shows download lists: each DownloadRepository query runs on Dispatchers.IO, and its result is
 * set on a LiveData on the main thread. A non-empty downloading list starts a main-looper runnable
 * that reloads that list every second. An empty or null result stops the loop and loads the
 * downloaded list instead.
 */
package com.veltetia.cloudstorage.ui.main.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DownloadEntity
import unnamed.DownloadRepository
import unnamed.NetRepository
import unnamed.UserInfoManager

/**
 * 下载列表VM：轮询进行中的下载，检测到全部完成时停止轮询并加载已下载
 */
class FileDownloadViewModel : BaseViewModel<NetRepository>() {

    val downloadingList = MutableLiveData<List<DownloadEntity>>()
    val downloadedList = MutableLiveData<List<DownloadEntity>>()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by startPolling and cleared by stopPolling, so repeated non-empty loads do not post a
     * second runnable.
     */
    private var pollingActive = false

    private val pollRunnable = object : Runnable {
        override fun run() {
            loadDownloadingList()
            // The reschedule happens before the launched query finishes, so stopPolling has to
            // remove this pending post to end the loop.
            handler.postDelayed(this, 1000)
        }
    }

    fun loadDownloadedList() {
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                DownloadRepository.queryDownloaded()
            }
            downloadedList.value = list
        }
    }

    fun loadDownloadingList() {
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                DownloadRepository.queryDownloading()
            }
            downloadingList.value = list
            // 全部下载完成，停止轮询并刷新已下载
            if (list.isNullOrEmpty()) {
                stopPolling()
                loadDownloadedList()
            } else if (!pollingActive) {
                startPolling()
            }
        }
    }

    fun startPolling() {
        pollingActive = true
        // The post is immediate, so the first reload runs at once and then every 1000 ms.
        handler.post(pollRunnable)
    }

    fun stopPolling() {
        pollingActive = false
        handler.removeCallbacks(pollRunnable)
    }

    fun clearAll() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                DownloadRepository.clearAllDownloaded()
            }
            ToastUtil.showShort("清除成功")
            UserInfoManager.consumeFreeUploadCount()
            // Runs only after the IO clear finishes, so the reloaded list already reflects it.
            loadDownloadedList()
        }
    }
}
