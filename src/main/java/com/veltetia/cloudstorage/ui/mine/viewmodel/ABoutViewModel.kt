package com.veltetia.cloudstorage.ui.mine.viewmodel

import com.jallenia.base.base.BaseViewModel
import unnamed.CloudRepository

/**
 * Adds nothing to the base class; it only binds BaseViewModel to CloudRepository.
 */
class ABoutViewModel : BaseViewModel<CloudRepository>()
