package com.veltetia.cloudstorage.ui.file.fragment

class FilterTypeThreeAction(
    private val fragment: FileFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.pendingAction = 3
        fragment.mViewModel.getFreeSizeByVideo()
    }
}
