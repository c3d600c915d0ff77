/*
 * Works with files given as content uris or stored on disk. It reads their name and size through
 * the content resolver, opens a local file in another app with a guessed MIME type, prepares a
 * storage folder, and runs resumable OSS uploads with STS credentials. uploadFile looks up or
 * inserts an upload record keyed by the uri string, then starts an SDK task and keeps it in
 * uploadTasks so cancelUpload can pause it. Progress goes through a callback that writes throttled
 * updates to UploadRepository. That callback uses lastUpdateTime and lastUploadedSize, which all
 * uploads share and each uploadFile call resets.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.OpenableColumns
import android.provider.Settings
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.jallenia.base.util.LogUtil
import com.veltetia.cloudstorage.App
import com.veltetia.cloudstorage.repository.bean.OssTokenBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.Calendar

object FileUtils {

    /**
     * Time in ms of the last progress write to UploadRepository; the throttle in the progress
     * callback compares against it.
     */
    private var lastUpdateTime = 0L
    /**
     * Bytes uploaded at the last progress write, the baseline the next speed value is measured
     * from.
     */
    private var lastUploadedSize = 0L

    /**
     * 正在进行的上传任务，按 uri 保存，用于取消上传
     */
    private val uploadTasks = mutableMapOf<String, OSSAsyncTask<ResumableUploadResult>>()

    /**
     * 根据文件扩展名获取MIME类型
     */
    private val mimeTypes = mapOf(
        "mkv" to "video/x-matroska",
        "mp4" to "video/mp4",
        "avi" to "video/x-msvideo",
        "mov" to "video/quicktime",
        "flv" to "video/x-flv",
        "jpg" to "image/jpg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "gif" to "image/gif",
        "bmp" to "image/bmp",
        "apk" to "application/vnd.android.package-archive"
    )

    /**
     * Does nothing when no task was stored for this uri string; after a cancel the SDK reports to
     * onFailure, where the cancelled flag turns it into a pause.
     */
    fun cancelUpload(uriStr: String){
        uploadTasks[uriStr]?.cancel()
    }


    /**
     * 获取文件显示名称
     */
    fun getDisplayName(contentResolver: ContentResolver, uri: Uri): String {
        // Returned unchanged when the query gives no cursor, no row or no display-name column.
        var fileName = "upload_file"
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex >= 0) {
                    fileName = cursor.getString(nameIndex)
                }
            }
        }
        return fileName
    }

    /**
     * 获取文件大小
     */
    fun getFileSize(contentResolver: ContentResolver, uri: Uri): String {
        // The size is read as column text; stays "0" when the query finds nothing, and uploadFile
        // parses it to a Long.
        var fileSize = "0"
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (sizeIndex >= 0) {
                    fileSize = cursor.getString(sizeIndex)
                }
            }
        }
        return fileSize
    }

    /**
     * 获取文件MIME类型
     */
    private fun getMimeType(file: File): String {
        // Example: for "clip.MKV" both lookups lowercase "MKV", the system map is asked first and
        // mimeTypes only when it has no entry; a name without a dot falls through to octet-stream.
        val extension = getFileExtension(file.name)
        return getMimeTypeFromExtension(extension)
            ?: lookupMimeType(extension)
            ?: "application/octet-stream"
    }

    /**
     * 获取文件扩展名
     */
    private fun getFileExtension(fileName: String): String? {
        // Splits at the last dot, so "a.tar.gz" yields "gz".
        val dotIndex = fileName.lastIndexOf(".")
        // A name ending in a dot yields an empty string, which both lookups treat like null.
        return if (dotIndex >= 0) {
            fileName.substring(dotIndex + 1)
        } else {
            null
        }
    }

    /**
     * 从MimeTypeMap获取MIME类型
     */
    private fun getMimeTypeFromExtension(extension: String?): String? {
        return if (!extension.isNullOrEmpty()) {
            val mimeMap = MimeTypeMap.getSingleton()
            mimeMap.getMimeTypeFromExtension(extension.lowercase())
        } else {
            null
        }
    }

    /**
     * 从自定义映射获取MIME类型
     */
    private fun lookupMimeType(extension: String?): String? {
        return if (!extension.isNullOrEmpty()) {
            mimeTypes[extension.lowercase()]
        } else {
            null
        }
    }


    /**
     * 获取文件Uri
     */
    private fun getFileUri(file: File): Uri? {
        // A missing file gives null, so openFile shows an error toast and starts no intent;
        // FileProvider resolves an existing file under the app's own authority.
        return if (file.exists()) {
            FileProvider.getUriForFile(
                App.instance,
                "${App.instance.packageName}.fileprovider",
                file
            )
        } else {
            null
        }
    }

    /**
     * 判断文件是否为媒体文件
     */
    fun isMediaFile(fileName: String): Boolean {
        val videoExtensions = listOf("mp4", "avi", "mov", "mkv", "flv")
        val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp")

        // substringAfterLast returns the whole name when there is no dot, so a bare "mp4" counts
        // as media; "Photo.JPG" matches after lowercasing.
        val fileExtension = fileName.substringAfterLast('.').lowercase()

        return videoExtensions.contains(fileExtension) || imageExtensions.contains(fileExtension)
    }

    /**
     * 设置上传进度回调
     */
    private fun setProgressCallback(request: ResumableUploadRequest, uri: Uri): Unit =
        request.setProgressCallback(object : OSSProgressCallback<ResumableUploadRequest> {
            override fun onProgress(
                request: ResumableUploadRequest,
                currentSize: Long,
                totalSize: Long
            ) {
                // Every report is logged, but the repository is written only after more than 1000
                // ms since the last write; then speed is the megabytes sent since that write, e.g.
                // 1,048,576 then 3,145,728 bytes give 2.0, not divided by elapsed time.
                LogUtil.e(
                    "UploadRepository",
                    "filePath = ${uri} currentSize=$currentSize totalSize=$totalSize "
                )
                // 获取当前时间
                val currentTime = System.currentTimeMillis()

                // 检查是否已经过了一秒钟 (1000毫秒)
                if (currentTime - lastUpdateTime > 1000) {
                    // 计算速度
                    val speed =
                        ((currentSize - lastUploadedSize) / 1024.0 / 1024)

                    // 更新上一次上传的文件大小和上一次更新时间
                    lastUploadedSize = currentSize
                    lastUpdateTime = currentTime
                    // The write runs in a new coroutine on the IO dispatcher so the SDK's progress
                    // callback returns at once; reports inside the one-second window are only
                    // logged.
                    CoroutineScope(Dispatchers.Default).launch(Dispatchers.IO) {
                        UploadRepository.updateUpload(
                            uri.toString(),
                            currentSize,
                            totalSize, speed, ""
                        )
                    }
                }
            }
        })

    /**
     * 打开文件
     */
    fun openFile(context: Context, filePath: String, fileName: String) {
        val file = File("$filePath${File.separator}$fileName")
        val fileUri = getFileUri(file)
        if (fileUri == null) {
            Toast.makeText(context, "文件路径错误", Toast.LENGTH_SHORT).show()
            return
        }
        // Grants read access so the receiving app can read the content uri from FileProvider.
        val mimeType = getMimeType(file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(fileUri, mimeType)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // No installed app handling this MIME type raises ActivityNotFoundException, which becomes
        // a toast here.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "无应用可打开此文件", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 创建存储目录
     */
    fun createStorageDir(context: Context) {
        val file: File = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // Without all-files access it opens the settings screen and returns before
                // creating the folder, so the method has to be called again once access is
                // granted.
                if (!Environment.isExternalStorageManager()) {
                    val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    // The download manager passes the application context, which needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    return
                }
                getStorageDir()
            }

            // Android 10 and older take the same path as an Android 11+ device that already has
            // access.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                // Android 10
                getStorageDir()

            }

            else -> {
                // Android 9 及以下
                getStorageDir()
            }
        }

        // mkdirs also creates missing parent folders; an existing folder is left as it is.
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * 获取存储目录
     */
    fun getStorageDir(): File {
        // The folder sits directly under the shared external storage root, which the all-files
        // access check guards on Android 11 and later.
        val externalDir = Environment.getExternalStorageDirectory()
        return File(externalDir, "tsyStorage")
    }

    /**
     * 上传文件到OSS
     */
    suspend fun uploadFile(
        bean: OssTokenBean,
        uri: Uri,
        callback: UploadCallback?
    ) {
        // Null token fields are passed on as empty strings; nothing here checks them before the
        // client is built.
        val provider = OSSStsTokenCredentialProvider(
            bean.accessKeyId ?: "",
            bean.accessKeySecret ?: "",
            bean.securityToken ?: ""
        )

        val client = OSSClient(
            App.instance,
            bean.endpoint ?: "",
            provider
        )

        val fileName =
            getDisplayName(App.instance.contentResolver, uri)
        // An empty size text becomes 0; the value goes into the new record below.
        val fileSize =
            getFileSize(App.instance.contentResolver, uri).let {
                if (it.isNullOrEmpty()) 0L else it.toLong()
            }
        // Resetting the shared timestamp makes the first progress write of this upload wait a full
        // second from its start.
        lastUpdateTime = System.currentTimeMillis()
        lastUploadedSize = 0L // the first speed of this upload counts from its own start
        // An existing record for the same uri string keeps its ossPath, so a resumed upload
        // targets the same object and can use the checkpoint in recordDirectory.
        val upload = UploadRepository.queryUploadByFilePath(uri.toString())
        val ossPath = if (upload != null) {
            upload.ossPath
        } else {
            // Example: user id 42 at 1700000000000 ms with name a.jpg gives the fixed prefix
            // followed by 42_1700000000000_a.jpg.
            val tempOssPath =
                "ddjz/${UserInfoManager.instance.getUserId()}_${Calendar.getInstance().timeInMillis}_${fileName}"
            // Inserted before the upload starts so progress updates and later calls for the same
            // uri find it by the uri string.
            UploadRepository.insertUpload(
                UploadRecord(
                    fileName = fileName,
                    filePath = uri.toString(),
                    System.currentTimeMillis(),
                    0,
                    0,
                    fileSize,
                    fileSize,
                    0.0,
                    "",
                    ossPath = tempOssPath,
                    false
                )
            )
            tempOssPath
        }

        // 创建上传请求
        val request = ResumableUploadRequest(
            "toolsapp-oss",
            ossPath,
            uri
        ).apply {
            // The SDK keeps resumable checkpoint files in this folder; getExternalFilesDir may
            // return null, which is set as is, and the let only logs the value.
            recordDirectory =
                App.instance.getExternalFilesDir("oss_record_dir")?.absolutePath
                    .let {
                        LogUtil.e(it.toString())
                        return@let it
                    }
            // Parts of 131072 bytes, so a 1 MiB file goes up in 8 parts.
            partSize = 128 * 1024L
            // CRC64 checking of parts is turned off.
            setCRC64(OSSRequest.CRC64Config.NO)
            setProgressCallback(this, uri)
        }

        // With the old entry gone, until the new task is stored below, onFailure finds no entry
        // and cannot take the old paused task's cancelled flag for its own.
        uploadTasks.remove(uri.toString()) // a paused task of this uri is over
        // Returns a task at once; the SDK runs the upload in the background and reports through
        // this callback.
        val task = client.asyncResumableUpload(request, object : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
                override fun onSuccess(request: ResumableUploadRequest, result: ResumableUploadResult) {
                    // With cname null the key starts with a slash, e.g. "/" followed by ossPath.
                    val objectKey = "${bean.cname ?: ""}/${ossPath}"
                    LogUtil.d("上传成功", objectKey)
                    LogUtil.d("上传成功", result.toString())
                    callback?.onSuccess(ossPath, uri, objectKey)
                }

                override fun onFailure(
                    request: ResumableUploadRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    clientException?.printStackTrace()
                    serviceException?.let {
                        LogUtil.e("上传失败: ErrorCode", it.errorCode)
                        LogUtil.e("上传失败: RequestId", it.requestId)
                        LogUtil.e("上传失败: HostId", it.hostId)
                        LogUtil.e("上传失败: RawMessage", it.rawMessage)
                    }
                    // A cancel by cancelUpload (pause): the record stays, marked paused. (OSS also
                    // marks a file it cannot open as cancelled: that is a failure.)
                    if (clientException?.isCanceledException != true || uploadTasks[uri.toString()]?.isCanceled != true) callback?.onFailure()
                }
            })
        // Stored so cancelUpload can reach the task and onFailure can tell a pause from a failure
        // by its cancelled flag.
        uploadTasks[uri.toString()] = task
    }
}
