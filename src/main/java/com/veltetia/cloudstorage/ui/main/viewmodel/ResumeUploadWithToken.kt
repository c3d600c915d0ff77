/*
 * Runs the view model's resume request with a fetched OSS token on the IO dispatcher, then returns
 * to the caller's dispatcher.
 */
package com.veltetia.cloudstorage.ui.main.viewmodel

import com.veltetia.cloudstorage.repository.bean.OssTokenBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resumeUploadWithToken(tokenBean:OssTokenBean,filePath:String,model: FileUploadViewModel){
    withContext(Dispatchers.IO){
        model.resumeUploadRequest(tokenBean,filePath)
    }
}
