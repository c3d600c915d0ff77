/*
 * Asks the repository whether a named file of a given size may be uploaded under parent 0,
 * invoking the callback only when the result is exactly "yes".
 */
package com.veltetia.cloudstorage.ui.home.viewmodel

import unnamed.handleError

suspend fun requestAllowUpload(
    fileSize: String,
    fileName: String,
    homeViewModel: HomeViewModel,
    successCallback: () -> Unit,
) {
    val map = HashMap<String, Any>()
    map["fileSize"] = fileSize
    map["fileName"] = fileName
    map["parentId"] = 0
    val bean = homeViewModel.repository.checkAllowUpload(map)
    bean.onSuccess {
        if ("yes" == it.result) {
            successCallback.invoke()
        }
    }.handleError()
}
