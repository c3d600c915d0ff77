/*
 * Handles an upload's outcome. A success passes the key, uri and URL to uploadObject, and a
 * failure shows a toast and then deletes the entry stored for the uri.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.jallenia.base.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileUploadCallback(private val model: FileViewModel, private val uri: Uri) : unnamed.UploadCallback {
    override fun onSuccess(objectKey: String, uri: Uri, fileUrl: String) {
        model.uploadObject(objectKey, uri, fileUrl)
    }

    override fun onFailure() {
        ToastUtil.showShort("上传异常")
        // Deletion runs on the IO dispatcher in viewModelScope and uses the uri captured at
        // construction.
        model.viewModelScope.launch(Dispatchers.IO) {
            UploadFailCleanupContinuation(uri).invoke()
        }
    }
}
