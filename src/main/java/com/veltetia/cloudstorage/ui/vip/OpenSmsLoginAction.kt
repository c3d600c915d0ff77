/*
 * Click action that starts SmsLoginActivity from the held VipActivity using an explicit Intent
 * without extras.
 */
package com.veltetia.cloudstorage.ui.vip

import android.content.Intent

import com.veltetia.cloudstorage.ui.login.activity.SmsLoginActivity

class OpenSmsLoginAction(private val activity: VipActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, SmsLoginActivity::class.java))
    }
}
