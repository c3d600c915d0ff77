package com.veltetia.cloudstorage.ui.file.fragment

class SearchKeywordCallback(
    private val fragment: FileFragment,
) : (String) -> Unit {
    override fun invoke(keyword: String) {
        fragment.mViewModel.addFileFolder(keyword)
    }
}
