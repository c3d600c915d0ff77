package com.veltetia.cloudstorage.ui.mine.viewmodel

import com.jallenia.base.base.BaseViewModel
import unnamed.NetRepository

/**
 * Adds nothing to BaseViewModel beyond fixing its repository type to NetRepository.
 */
class PersonActivityViewModel: BaseViewModel<NetRepository>() {

}
