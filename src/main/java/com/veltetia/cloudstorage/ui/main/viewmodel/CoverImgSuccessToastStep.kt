package com.veltetia.cloudstorage.ui.main.viewmodel

import com.jallenia.base.util.ToastUtil

suspend fun CoverImgSuccessToastStep() {
    // Shown only after addFile succeeds in UpdateCoverImgStep.
    ToastUtil.showShort("上传文件成功")
}
