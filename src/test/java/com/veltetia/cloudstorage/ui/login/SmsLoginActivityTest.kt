package com.veltetia.cloudstorage.ui.login

import com.veltetia.cloudstorage.TestSupport.server
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.ui.login.activity.SmsLoginActivity
import com.veltetia.cloudstorage.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.UserInfoManager

@RunWith(RobolectricTestRunner::class)
class SmsLoginActivityTest {
    @Test
    fun agreementAndNumberCheckedThenCodeLoginStoredAndMainShown() {
        val phone = "13800001234"
        server.lastSmsCode(phone)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = Robolectric.buildActivity(SmsLoginActivity::class.java).setup().get()
        val b = activity.mDataBinding
        b.phoneInput.setText("000000") // phoneInput holds the code, codeInput the number
        b.loginButton.performClick()
        assertEquals("请先勾选同意相关协议", ShadowToast.getTextOfLatestToast())
        b.tvAgreement.performClick()
        b.loginButton.performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        b.codeInput.setText(phone)
        b.tvSendSms.performClick()
        assertTrue(waitUntil { b.tvSendSms.text.toString() == "59S" })
        b.phoneInput.setText(server.lastSmsCode(phone))
        b.loginButton.performClick()
        assertTrue(waitUntil { activity.isFinishing })
        assertTrue(UserInfoManager.isMobileBound())
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // LoginSuccessEvent: the main screen fetched the new user's center info
        assertTrue(waitUntil { UserInfoManager.getMemberInfo()?.storage_size != null })
    }
}
