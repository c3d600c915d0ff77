/*
 * After a rename succeeds, shows a toast and reloads the file list through the view model.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

import com.jallenia.base.util.ToastUtil

class RenameFileContinuation(private val model: FileViewModel) {
    suspend fun invoke(result: Any?) {
        ToastUtil.showShort("重命名成功")
        model.getFileList()
    }
}
