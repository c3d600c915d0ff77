/*
 * Callback that sets the fragment's pendingAction to 1, then calls its view model's
 * getFreeSizeByVideo.
 */
package com.veltetia.cloudstorage.ui.file.fragment

class PendingFilePickAction(
    private val fragment: FileFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.pendingAction = 1
        fragment.mViewModel.getFreeSizeByVideo()
    }
}
