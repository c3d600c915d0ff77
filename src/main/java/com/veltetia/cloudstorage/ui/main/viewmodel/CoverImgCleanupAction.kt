package com.veltetia.cloudstorage.ui.main.viewmodel

import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CoverImgCleanupAction(
    private val model: FileUploadViewModel,
    private val fileUri: Uri
) : () -> Unit {
    override fun invoke() {
        model.viewModelScope.launch(Dispatchers.IO) {
            CoverImgCleanupStep(fileUri)
        }
        // The refresh runs right away, not after the delete, so the list may still show the
        // record.
        model.loadUploadingList()
    }
}
