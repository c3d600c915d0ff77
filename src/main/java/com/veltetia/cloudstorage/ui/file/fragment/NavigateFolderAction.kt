package com.veltetia.cloudstorage.ui.file.fragment

import com.veltetia.cloudstorage.repository.bean.FileListBean

class NavigateFolderAction(
    private val fragment: FileFragment,
    private val bean: FileListBean,
) : () -> Unit {
    override fun invoke() {
        val indexes = fragment.folderList.indexOf(bean)
        fragment.folderList =
            fragment.folderList.subList(0, indexes + 1)
        fragment.binding.tvPath.setText(fragment.pathTitle())
        bean.id
            ?.let {
                fragment.viewModel.openFolder(it)
                fragment.viewModel.loadFiles()
            }
    }
}
