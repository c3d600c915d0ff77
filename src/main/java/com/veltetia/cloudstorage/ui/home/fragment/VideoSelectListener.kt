/*
 * The whole list of picked media goes to HomeFragment.uploadMedia in one call, the same path the
 * image listener uses.
 */
package com.veltetia.cloudstorage.ui.home.fragment

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.util.ArrayList

class VideoSelectListener(private val fragment: HomeFragment) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        fragment.uploadMedia(result)
    }

    /**
     * Cancelling uploads nothing and changes no state.
     */
    override fun onCancel() = Unit
}
