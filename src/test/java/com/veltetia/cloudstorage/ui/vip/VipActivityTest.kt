package com.veltetia.cloudstorage.ui.vip

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.jallenia.base.config.ProjectConfig
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.TestSupport.server
import com.veltetia.cloudstorage.TestSupport.startNext
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.event.RemoveAdStartFeed
import com.veltetia.cloudstorage.event.WXLoginEvent
import com.veltetia.cloudstorage.ui.main.MainActivity
import com.veltetia.cloudstorage.ui.main.viewmodel.MainViewModel
import com.veltetia.cloudstorage.wxapi.WXPayEntryActivity
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.NetRepository
import unnamed.UserInfoManager

@RunWith(RobolectricTestRunner::class)
class VipActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A WeChat account logged in through the server, as WeChat login leaves it. */
    @Before
    fun login() {
        val openid = "openid-${System.nanoTime()}"
        server.registerWechatCode(openid, openid)
        runBlocking { NetRepository().doRegisterByWechat(hashMapOf("code" to openid)) }
            .onSuccess { UserInfoManager.saveLoginInfo(it) }
    }

    private fun open(): VipActivity {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        assertTrue(waitUntil { activity.mViewModel.plan3.value != null })
        return activity
    }

    /** WeChat's answer to the last order, as WeChat sends it to the app's WXPayEntryActivity. */
    private fun weChatAnswers(errCode: Int) {
        val bundle = Bundle()
        PayResp().apply { this.errCode = errCode; prepayId = server.lastOrderId() }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://sendresp"
            this.bundle = bundle
        })
        startNext()
    }

    @Test
    fun plansFillTheCardsAndATapSelects() {
        val activity = open()
        val b = activity.mDataBinding
        assertEquals("15.00/100GB", b.y.text.toString())
        assertEquals("原价：￥90.00", b.v.text.toString())
        assertTrue(b.w.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals("0.5元/天", b.r.text.toString())
        assertEquals("8.3元/月", b.t.text.toString())
        assertEquals("1", activity.mViewModel.currentCombo?.id)
        b.c.performClick()
        assertEquals("2", activity.mViewModel.currentCombo?.id)
        // one-time pay is the starting mode; a tap on auto-renew selects it
        assertEquals(R.drawable.date_select, shadowOf(b.f.drawable).createdFromResId)
        b.j.performClick()
        assertEquals(R.drawable.date_select, shadowOf(b.h.drawable).createdFromResId)
        assertEquals(R.drawable.date_unselect, shadowOf(b.f.drawable).createdFromResId)
    }

    private val posted = ArrayList<Any>()

    @Subscribe
    fun on(event: WXLoginEvent) {
        posted.add(event)
    }

    /** Opened from the Mine tab; with MainActivity alive, WeChat's pay answer is no failed login. */
    @Test
    fun unpaidWeChatOrderLeavesTheMemberStateAsItWas() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        assertTrue(waitUntil { main.findViewById<View>(R.id.cl_vip)?.isShown == true })
        shadowOf(app).clearNextStartedActivities()
        main.findViewById<View>(R.id.cl_vip).performClick()
        val activity = startNext() as VipActivity
        assertTrue(waitUntil { activity.mViewModel.plan3.value != null })
        val before = server.lastOrderId()
        activity.mDataBinding.x.performClick()
        assertTrue(waitUntil { server.lastOrderId() != before })
        EventBus.getDefault().register(this)
        weChatAnswers(-2)
        EventBus.getDefault().unregister(this)
        assertEquals(emptyList<Any>(), posted)
        assertFalse(activity.isFinishing)
        val info = runBlocking { NetRepository().doCenterInfo(HashMap()) }.getOrThrow()
        assertEquals(false, info.isVip)
    }

    @Subscribe
    fun on(event: RemoveAdStartFeed) {
        posted.add(event)
    }

    @Test
    fun paidOrderMakesAMemberWithoutAds() {
        val activity = open()
        val before = server.lastOrderId()
        activity.mDataBinding.d.performClick()
        activity.mDataBinding.x.performClick()
        assertTrue(waitUntil { server.lastOrderId() != before })
        server.markPaid(server.lastOrderId())
        weChatAnswers(0)
        assertEquals("请稍后，将会在5-10s内更新会员信息", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        EventBus.getDefault().register(this)
        MainViewModel().getVipInfo(true)
        assertTrue(waitUntil { posted.isNotEmpty() })
        assertEquals(3, UserInfoManager.getMemberInfo()?.vipType)
        assertTrue(ProjectConfig.config.isMember() && ProjectConfig.config.isADFree() && ProjectConfig.removeAdFeed)
        EventBus.getDefault().unregister(this)
    }
}
