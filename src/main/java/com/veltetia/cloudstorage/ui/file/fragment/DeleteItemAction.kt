/*
 * Deletes one list entry. A folder (file_type 1) is sent to deleteFileDir by id, and anything else
 * goes to deleteFile wrapped in a one-item list. An entry without an id is silently ignored.
 */
package com.veltetia.cloudstorage.ui.file.fragment

import com.veltetia.cloudstorage.repository.bean.FileListBean

class DeleteItemAction(
    private val bean: FileListBean,
    private val fragment: FileFragment,
) : () -> Unit {
    override fun invoke() {
        when (bean.file_type) {
            1 ->
                bean.id
                    ?.let {
                        fragment.mViewModel.deleteFileDir(it)
                    }

            else -> {
                bean.id
                    ?.let {
                        fragment.mViewModel.deleteFile(arrayListOf(it))
                    }
            }
        }
    }
}
