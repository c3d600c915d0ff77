/*
 * Sends the user's feedback text and contact details through the repository in viewModelScope,
 * then passes the result to handleError after marking success on successData.
 */
package com.veltetia.cloudstorage.ui.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import kotlinx.coroutines.launch
import unnamed.NetRepository
import unnamed.handleError

class FeedbackViewModel : BaseViewModel<NetRepository>() {

    /**
     * Only ever set to true, so observers see a single success signal and never a reset to false.
     */
    private val successState = MutableLiveData<Boolean>()
    val successData: LiveData<Boolean> = successState

    fun submitFeedback(content: String, contact: String) {
        viewModelScope.launch {
            val params = hashMapOf<String, Any>(
                "content" to content,
                "contact" to contact
            )
            val result = repository.doFeedBack(params)
            result.onSuccess {
                // Assigning value directly works because viewModelScope's coroutines resume on the
                // main thread.
                successState.value = true
            }.handleError()
        }
    }
}
