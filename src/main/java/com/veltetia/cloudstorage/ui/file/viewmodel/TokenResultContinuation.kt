/*
 * Takes the upload credentials, spends one free upload, then runs the file upload on the IO
 * dispatcher.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

import android.net.Uri
import com.veltetia.cloudstorage.repository.bean.OssTokenBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.UserInfoManager

class TokenResultContinuation(
    private val uri: Uri,
    private val model: FileViewModel
) {
    suspend fun invoke(bean: OssTokenBean) {
        // The count is taken before uploadFile is called, so it does not depend on how the upload
        // turns out.
        UserInfoManager.consumeFreeUploadCount()
        withContext(Dispatchers.IO) {
            UploadWithTokenContinuation(bean, uri, model).invoke()
        }
    }
}
