/*
 * Shows a toast that one file is starting to upload, then hands the uri to the view model's
 * uploadLocalFile.
 */
package com.veltetia.cloudstorage.ui.file.fragment

import android.net.Uri
import com.jallenia.base.util.ToastUtil

class UploadUriAction(
    private val fragment: FileFragment,
    private val uri: Uri,
) : () -> Unit {
    override fun invoke() {
        ToastUtil.showShort("1个文件开始上传")
        fragment.mViewModel.uploadLocalFile(uri)
    }
}
