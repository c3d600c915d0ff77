/*
 * Sets freeSizeState to true on every call and ignores the result it receives.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

class FreeSizeContinuation(private val model: FileViewModel) {
    suspend fun invoke(result: Any?) {
        model.freeSizeState.value = true
    }
}
