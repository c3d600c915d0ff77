/*
 * Takes the name the user entered and asks the view model to rename this bean's entry by id. An
 * entry without an id is skipped.
 */
package com.veltetia.cloudstorage.ui.file.fragment

import com.veltetia.cloudstorage.repository.bean.FileListBean

class RenameItemCallback(
    private val bean: FileListBean,
    private val fragment: FileFragment,
) : (String) -> Unit {
    override fun invoke(newName: String) {
        bean.id
            ?.let {
                fragment.mViewModel.rename(newName, it)
            }
    }
}
