package com.veltetia.cloudstorage.ui.splash

import com.jallenia.base.base.BaseViewModel
import unnamed.NetRepository

/**
 * Has no members of its own. It only binds NetRepository to the base view model.
 */
class SplashViewModel : BaseViewModel<NetRepository>()
