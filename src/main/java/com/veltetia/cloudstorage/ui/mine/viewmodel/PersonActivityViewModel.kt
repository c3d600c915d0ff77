package com.veltetia.cloudstorage.ui.mine.viewmodel

import com.jallenia.base.base.BaseViewModel
import unnamed.CloudRepository

/**
 * Adds nothing to BaseViewModel beyond fixing its repository type to CloudRepository.
 */
class PersonActivityViewModel: BaseViewModel<CloudRepository>() {

}
