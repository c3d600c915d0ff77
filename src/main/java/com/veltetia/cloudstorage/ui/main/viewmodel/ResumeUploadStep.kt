package com.veltetia.cloudstorage.ui.main.viewmodel

import com.jallenia.base.net.Result
import com.veltetia.cloudstorage.repository.bean.OssTokenBean
import unnamed.UploadRecordManager
import unnamed.handleFailure
import unnamed.onSuccess

suspend fun ResumeUploadStep(fileName:String,model: FileUploadViewModel): Result<OssTokenBean>{
    // Reset the stored record before requesting a fresh OSS token
    val resumeRecord= UploadRecordManager.findRecord(fileName)
    // With no stored record for this name, the token is still requested.
    if (resumeRecord!=null){
        resumeRecord.setPaused(false)
        UploadRecordManager.updateRecord(resumeRecord)
    }
    // The token request sends an empty parameter map.
    val map=HashMap<String,Any>()
    // The upload resumes only when the token arrives.
    return model.repository.getOssToken(map).onSuccess {
        ResumeUploadTokenStep(it,fileName,model)
    }.handleFailure()
}
