package com.veltetia.cloudstorage.ui.file.fragment

class FilterTypeThreeAction(
    private val fragment: FileFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.filterType = 3
        fragment.viewModel.reload()
    }
}
