package com.veltetia.cloudstorage.ui.file.fragment

class FilterTypeOneAction(
    private val fragment: FileFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.pendingAction = 1
        fragment.mViewModel.getFreeSizeByVideo()
    }
}
