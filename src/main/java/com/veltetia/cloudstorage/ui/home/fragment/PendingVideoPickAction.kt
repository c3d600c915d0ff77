/*
 * Sets the fragment's pending action to 3 first, then asks its view model for free size by video.
 */
package com.veltetia.cloudstorage.ui.home.fragment

internal class PendingVideoPickAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.pendingAction = 3
        fragment.mViewModel.getFreeSizeByVideo()
    }
}
