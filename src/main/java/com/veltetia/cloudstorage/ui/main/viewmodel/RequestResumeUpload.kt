/*
 * Resumes an upload by path: clears the stored record's paused flag, requests an OSS token, and
 * passes it to resumeUploadWithToken; failures go through handleError.
 */
package com.veltetia.cloudstorage.ui.main.viewmodel

import com.jallenia.base.net.Result
import com.veltetia.cloudstorage.repository.bean.OssTokenBean
import unnamed.UploadRepository
import unnamed.handleError

suspend fun requestResumeUpload(filePath:String,model: FileUploadViewModel): Result<OssTokenBean>{
    // Reset the stored record before requesting a fresh OSS token
    val resumeRecord= UploadRepository.queryUploadByFilePath(filePath)
    // A path with no stored record skips the reset but still requests a token.
    if (resumeRecord!=null){
        resumeRecord.paused = false
        UploadRepository.updateUpload(resumeRecord)
    }
    val map=HashMap<String,Any>()
    return model.repository.doCommonGetPutObjectSts(map).onSuccess {
        resumeUploadWithToken(it,filePath,model)
    }.handleError()
}
