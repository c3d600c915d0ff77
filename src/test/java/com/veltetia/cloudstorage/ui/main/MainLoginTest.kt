package com.veltetia.cloudstorage.ui.main

import android.os.Bundle
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.veltetia.cloudstorage.TestSupport.server
import com.veltetia.cloudstorage.TestSupport.startNext
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.event.WXLoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.UserInfoManager

@RunWith(RobolectricTestRunner::class)
class MainLoginTest {
    @Test
    fun oneClickLoginWithThisMachinesToken() {
        server.registerOneClickToken("carrier-token-1", "13900002222")
        PhoneNumberAuthHelper.machineToken = "carrier-token-1"
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup()
            assertTrue(waitUntil { UserInfoManager.isMobileBound() })
            main.destroy() // leaves EventBus, so the other test's answer meets one main screen
        } finally {
            PhoneNumberAuthHelper.machineToken = null
        }
    }

    private var wxLogin: WXLoginEvent? = null

    /** Main screens left by other test classes share EventBus and the one-use code: one success is the login. */
    @Subscribe
    fun onWxLogin(event: WXLoginEvent) {
        if (event.success) wxLogin = event
    }

    @Test
    fun weChatAnswerLogsIn() {
        EventBus.getDefault().register(this)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        server.registerWechatCode("wx-code-1", "openid-1")
        // WeChat's part: its answer to the auth request, sent to the app's WXEntryActivity
        val app = RuntimeEnvironment.getApplication()
        val answer = Bundle()
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
        SendAuth.Resp().apply { code = "wx-code-1"; state = "login" }.toBundle(answer)
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = "${app.packageName}.wxapi.WXEntryActivity"
            bundle = answer
        })
        startNext()
        assertTrue(waitUntil { wxLogin?.success == true })
        assertTrue(UserInfoManager.isOpenidBound())
        EventBus.getDefault().unregister(this)
        main.destroy()
    }
}
