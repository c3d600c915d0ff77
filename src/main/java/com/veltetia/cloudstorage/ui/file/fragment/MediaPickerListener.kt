/*
 * Picture-selector result listener: it forwards the chosen media, possibly null, to the fragment's
 * uploadMedia and ignores cancellation.
 */
package com.veltetia.cloudstorage.ui.file.fragment

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.util.ArrayList

class MediaPickerListener(
    private val fragment: FileFragment,
) : OnResultCallbackListener<LocalMedia> {
    override fun onCancel() {
        return
    }

    override fun onResult(result: ArrayList<LocalMedia>?) {
        fragment.uploadMedia(result)
    }
}
