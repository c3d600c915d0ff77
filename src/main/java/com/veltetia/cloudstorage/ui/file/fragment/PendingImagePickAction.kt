/*
 * Callback that sets the fragment's pendingAction to 2, then calls its view model's
 * getFreeSizeByVideo.
 */
package com.veltetia.cloudstorage.ui.file.fragment

class PendingImagePickAction(
    private val fragment: FileFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.pendingAction = 2
        fragment.mViewModel.getFreeSizeByVideo()
    }
}
