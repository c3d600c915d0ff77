/*
 * A no-argument function that sets the view model's freeSizeState flag back to false.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

class ResetFreeSizeFlagAction(private val model: FileViewModel) : () -> Unit {
    override fun invoke() {
        model.freeSizeState.value = false
    }
}
