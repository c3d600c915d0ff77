package com.veltetia.cloudstorage.ui.main.viewmodel

import com.jallenia.base.util.ToastUtil

suspend fun showUploadSuccessToast() {
    // Shown only after addFile succeeds in addUploadedFile.
    ToastUtil.showShort("上传文件成功")
}
