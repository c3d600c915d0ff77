package com.veltetia.cloudstorage.ui.main.viewmodel

import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteUploadRecordAction(
    private val model: FileUploadViewModel,
    private val fileUri: Uri
) : () -> Unit {
    override fun invoke() {
        model.viewModelScope.launch(Dispatchers.IO) {
            deleteUploadRecord(fileUri)
            // The refresh runs once the delete is done, so the list no longer shows the record.
            model.loadUploadingList()
        }
    }
}
