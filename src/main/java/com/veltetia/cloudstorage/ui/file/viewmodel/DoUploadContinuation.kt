/*
 * Requests upload credentials with an empty parameter map. A success goes, with the file uri, to
 * TokenResultContinuation, and a failure goes to handleError.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

import android.net.Uri
import unnamed.handleError

class DoUploadContinuation(private val model: FileViewModel, private val uri: Uri) {
    suspend fun invoke() {
        val map = HashMap<String, Any>()
        val result = model.repository.doCommonGetPutObjectSts(map)
        result.onSuccess { TokenResultContinuation(uri, model).invoke(it) }
            .handleError()
    }
}
