package com.veltetia.cloudstorage.ui.mine.activity

import com.veltetia.cloudstorage.TestSupport.server
import com.veltetia.cloudstorage.TestSupport.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.NetRepository
import unnamed.UserInfoManager

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @Test
    fun submitsFeedbackOfTheLoggedInUser() {
        server.feedback()
        UserInfoManager.saveLoginInfo(runBlocking { NetRepository().doRegisterTourist() }.getOrThrow())
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.mDataBinding.etContent.setText("上传太慢")
        activity.mDataBinding.etContact.setText("13800000000")
        activity.mDataBinding.tvSubmit.performClick()
        assertTrue(waitUntil { activity.isFinishing })
        val kept = server.feedback().last()
        assertEquals(UserInfoManager.getUserId(), kept["userId"])
        assertEquals("上传太慢", kept["content"])
        assertEquals("13800000000", kept["contact"])
    }
}
