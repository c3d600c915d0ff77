/*
 * Shows a toast with the number of items the clip data holds, then passes the single uri it was
 * built with to uploadLocalFile.
 */
package com.veltetia.cloudstorage.ui.file.fragment

import android.content.ClipData
import android.net.Uri
import com.jallenia.base.util.ToastUtil

class UploadClipDataAction(
    private val data: ClipData,
    private val fragment: FileFragment,
    private val uri: Uri,
) : () -> Unit {
    override fun invoke() {
        ToastUtil.showShort("${data.itemCount}个文件开始上传")
        fragment.mViewModel.uploadLocalFile(uri)
    }
}
