package com.veltetia.cloudstorage.base

import androidx.databinding.ViewDataBinding
import com.jallenia.base.base.AdBaseActivity
import com.jallenia.base.base.BaseViewModel

/** The app's screens: AdBaseActivity, told when the app comes back from the background. */
abstract class BusinessBaseActivity<VM : BaseViewModel<*>, DB : ViewDataBinding> : AdBaseActivity<VM, DB>() {

    /** Called on the screen in front when the app returns from the background. */
    open fun fromBack() {}
}
