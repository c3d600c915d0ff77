package com.veltetia.cloudstorage.ui.mine.viewmodel

import com.jallenia.base.base.BaseViewModel
import unnamed.NetRepository

/**
 * Adds nothing to the base class; it only binds BaseViewModel to NetRepository.
 */
class AboutViewModel : BaseViewModel<NetRepository>()
