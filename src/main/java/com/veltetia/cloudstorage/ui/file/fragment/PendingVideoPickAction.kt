/*
 * Callback that sets the fragment's pendingAction to 3, then calls its view model's
 * getFreeSizeByVideo.
 */
package com.veltetia.cloudstorage.ui.file.fragment

class PendingVideoPickAction(
    private val fragment: FileFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.pendingAction = 3
        fragment.mViewModel.getFreeSizeByVideo()
    }
}
