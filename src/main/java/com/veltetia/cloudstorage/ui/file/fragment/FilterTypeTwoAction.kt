package com.veltetia.cloudstorage.ui.file.fragment

class FilterTypeTwoAction(
    private val fragment: FileFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.filterType = 2
        fragment.viewModel.reload()
    }
}
