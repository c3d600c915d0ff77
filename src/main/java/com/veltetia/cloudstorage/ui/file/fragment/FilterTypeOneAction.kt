package com.veltetia.cloudstorage.ui.file.fragment

class FilterTypeOneAction(
    private val fragment: FileFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.filterType = 1
        fragment.viewModel.reload()
    }
}
