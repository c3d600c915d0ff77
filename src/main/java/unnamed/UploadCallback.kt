package unnamed

import android.net.Uri

/** What FileUtils.uploadFile reports: the object key, the file's uri and its URL, or a failure. */
interface UploadCallback {
    fun onSuccess(objectKey: String, uri: Uri, fileUrl: String)

    fun onFailure()
}
