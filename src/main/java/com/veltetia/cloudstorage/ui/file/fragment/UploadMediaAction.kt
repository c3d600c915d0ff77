/*
 * Announces how many media items were picked, then logs each item's path and uploads it by parsing
 * that path as a Uri. It makes one uploadLocalFile call per item, in list order.
 */
package com.veltetia.cloudstorage.ui.file.fragment

import android.net.Uri
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.ToastUtil
import com.luck.picture.lib.entity.LocalMedia
import java.util.ArrayList

class UploadMediaAction(
    private val list: ArrayList<LocalMedia>,
    private val fragment: FileFragment,
) : () -> Unit {
    override fun invoke() {
        ToastUtil.showShort("${list.size}个文件开始上传")
        list.forEach {
            LogUtil.d("相册地址", it.path)
            fragment.mViewModel.uploadLocalFile(Uri.parse(it.path))
        }
    }
}
