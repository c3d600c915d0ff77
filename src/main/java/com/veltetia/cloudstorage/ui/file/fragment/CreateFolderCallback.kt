package com.veltetia.cloudstorage.ui.file.fragment

class CreateFolderCallback(
    private val fragment: FileFragment,
) : (String) -> Unit {
    override fun invoke(folderName: String) {
        fragment.mViewModel.addFileFolder(folderName)
    }
}
