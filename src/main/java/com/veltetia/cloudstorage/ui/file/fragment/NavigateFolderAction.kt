/*
 * Jumps back to a folder in the breadcrumb. It cuts pathList after that folder, redraws the path
 * text from the shortened list, then reloads the list using the folder's id.
 */
package com.veltetia.cloudstorage.ui.file.fragment

import com.veltetia.cloudstorage.repository.bean.FileListBean

class NavigateFolderAction(
    private val fragment: FileFragment,
    private val bean: FileListBean,
) : () -> Unit {
    override fun invoke() {
        // If bean is not in pathList, indexOf returns -1, so subList(0, 0) clears the path
        // entirely.
        val indexes = fragment.pathList.indexOf(bean)
        fragment.pathList =
            fragment.pathList.subList(0, indexes + 1)
        fragment.mDataBinding.tvPath.setText(fragment.buildPathText())
        bean.id
            ?.let {
                fragment.mViewModel.parentId = it
                fragment.mViewModel.getFileList()
            }
    }
}
