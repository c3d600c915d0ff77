/*
 * Downloads a URL to a file in the storage directory on an IO coroutine, and reports through a
 * ResultCallback. After checking its arguments, it records a download entity via
 * DownloadRepository and copies the response stream to disk in 1 KB chunks. It updates the
 * repository and the callback whenever the whole-number percentage rises. A final update and
 * onSuccess follow, and failures become onError. The companion keeps one lazily created shared
 * instance.
 */
package unnamed

import com.jallenia.base.util.LogUtil
import com.veltetia.cloudstorage.App
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileDownloadManager {
    private val logTag = "FileDownloadManager_"

    private var lastUpdateTime = 0L

    /**
     * Returns at once; the download and all later callbacks run on a Dispatchers.IO thread.
     */
    fun doDownloadFile(downloadUrlId: String?,downUrl: String?, downloadCallback: ResultCallback?){
        // Only null is rejected here, synchronously on the caller's thread; an empty string still
        // starts a download.
        if (downUrl==null || downloadUrlId==null){
            downloadCallback?.onError("downUrl为空或者fileName为空")
            return
        }
        try {
            CoroutineScope(Dispatchers.Default).launch (Dispatchers.IO){
                try {
                    val responseBody = ApiClient.downloadApi.download(downUrl)
                    val fileSize = responseBody.contentLength()

                    LogUtil.d(logTag+"doDownloadFile result fileName:$downloadUrlId downUrl:$downUrl")

                    if (fileSize <= 0) {
                        downloadCallback?.onError("读取文件失败，长度为0")
                        return@launch
                    } else {
                        val dir = FileUtils.getStorageDir()
                        if (!dir.exists()) {
                            FileUtils.createStorageDir(App.getInstance())
                        }
                        val inputStream = responseBody.byteStream()
                        // downloadUrlId is used as the file name, so a repeated id opens the same
                        // path and FileOutputStream truncates the earlier file.
                        val filePath = dir.absolutePath + File.separator + downloadUrlId

                        // Inserted before any bytes are written; every later update passes downUrl
                        // with current and total byte counts.
                        DownloadRepository.insertDownload(DownloadEntity(
                            downloadUrlId,
                            dir.absolutePath,
                            System.currentTimeMillis(),
                            0,
                            0L,
                            fileSize,
                            fileSize,
                            downUrl,
                            0.0
                        ))

                        val outStream = FileOutputStream(filePath)

                        var lastProgress = 0
                        var downloadedBytes = 0L // this download's own, so two can't mix
                        var total:Long = 0
                        val buffer = ByteArray(1024)
                        var len = 0
                        while (true) {
                            len = inputStream.read(buffer)
                            if (len == -1) break
                            outStream.write(buffer, 0, len)
                            total += len
                            // With fileSize 2048, a first 1024-byte read gives 1024*100/2048 = 50,
                            // which is above 0, so one update fires.
                            val nowProgress = (total * 100.0f / fileSize).toInt()
                            if (nowProgress > lastProgress){
                                val now = System.currentTimeMillis()
                                // Megabytes received since the previous progress step, not divided
                                // by elapsed time.
                                val speedMb =  (total - downloadedBytes) / 1024.0 / 1024
                                downloadedBytes = total
                                lastUpdateTime = now
                                // 更新数据库
                                DownloadRepository.updateDownload(downUrl, total, fileSize,speedMb)
                                downloadCallback?.onProgress(nowProgress)
                                lastProgress = nowProgress
                            }
                        }
                        outStream.flush()
                        outStream.close()
                        inputStream.close()
                        // 下载完成，更新数据库为已完成
                        DownloadRepository.updateDownload(downUrl, fileSize, fileSize,0.0)
                        downloadCallback?.onSuccess(filePath)
                    }
                } catch (e: Exception){
                    LogUtil.e(logTag+"doDownloadFile Exception ,Exception:${e.message},,,downUrl:$downUrl")
                    downloadCallback?.onError(e.message)
                }
            }
        } catch (e: Exception){
            LogUtil.e(logTag+"doDownloadFile Exception ,Exception:${e.message},,,downUrl:${downUrl}")
            downloadCallback?.onError(e.message)
        }
    }

    companion object {
        private var instance:FileDownloadManager?=null
        private fun ensureInstance() = instance ?: FileDownloadManager().also {
            instance = it
        }
        @Synchronized
        fun getInstance() = ensureInstance()
    }

}
