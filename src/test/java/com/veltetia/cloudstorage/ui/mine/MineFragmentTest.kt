package com.veltetia.cloudstorage.ui.mine

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.jallenia.base.config.ProjectConfig
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.TestSupport.server
import com.veltetia.cloudstorage.TestSupport.startNext
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.ui.main.MainActivity
import com.veltetia.cloudstorage.ui.mine.activity.AboutActivity
import com.veltetia.cloudstorage.ui.mine.activity.FeedbackActivity
import com.veltetia.cloudstorage.ui.mine.fragment.MineFragment
import com.veltetia.cloudstorage.ui.web.WebViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.NetRepository
import unnamed.UploadRecord
import unnamed.UploadRepository
import unnamed.UserInfoManager
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private val phone = "13700005555"

    /** A user logged in by SMS code, as the login screen does it. */
    private fun logIn(phone: String = this.phone) = runBlocking {
        val repo = NetRepository()
        server.lastSmsCode(phone) // started before the app's first request
        repo.sendVerifyCode(hashMapOf("mobile" to phone)).getOrThrow()
        val login = repo.doRegisterByMobile(hashMapOf("mobile" to phone, "code" to server.lastSmsCode(phone)))
        UserInfoManager.saveLoginInfo(login.getOrThrow())
    }

    /** The program's main screen on its Mine tab. */
    private fun openMine(): MineFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mDataBinding.viewPager.currentItem = 2
        waitUntil { main.supportFragmentManager.fragments.any { it is MineFragment && it.isResumed } }
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    private fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()

    @Test
    fun centerInfoFillsTheTabAndFullSpaceShowsItsDialog() {
        logIn()
        runBlocking { NetRepository().addFileOrFolder(hashMapOf("fileName" to "a.mp4", "fileSize" to (1L shl 30))) }
        openMine()
        assertTrue(waitUntil { UserInfoManager.getUsedStorageSize().toLong() == (1L shl 30) })
        val b = openMine().mDataBinding
        assertTrue(waitUntil { b.tvStorage.text.toString() == "1GB/1GB" })
        assertEquals("用户${UserInfoManager.getUserId()}", b.tvUserName.text.toString())
        assertEquals(100, b.storageProgress.progress)
        assertEquals("立即获取", b.tvVipAction.text.toString())
        assertEquals(View.GONE, b.ivAvatarVip.visibility)
        assertEquals(View.VISIBLE, b.tvLogout.visibility)
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message)
        assertEquals("您的云空间不足，请删除文件或升级会员，否则无法继续上传", message.text.toString())
    }

    @Test
    fun logoutStoresANewTouristAndEmptiesMemberInfo() {
        logIn("13700006666") // its own account: the server is shared by the tests
        runBlocking { NetRepository().addFileOrFolder(hashMapOf("fileName" to "a.txt", "fileSize" to 1024)) }
        val b = openMine().mDataBinding
        assertTrue(waitUntil { b.tvStorage.text.startsWith("1KB/") })
        b.tvExit.performClick()
        confirmDialog()
        assertTrue(waitUntil { !UserInfoManager.isAnyAccountBound() && UserInfoManager.isLoggedIn() })
        assertTrue(waitUntil { b.tvStorage.text.startsWith("0B/") })
        assertEquals("0", UserInfoManager.getMemberInfo()?.use_storage_size)
        assertEquals("点击登录", b.tvUserName.text.toString())
    }

    @Test
    fun unregisterDeletesTheAccountAndTransferRecords() {
        logIn()
        val oldId = UserInfoManager.getUserId()
        runBlocking { UploadRepository.insertUpload(UploadRecord("a", "/a", 0, 1, 1, 1, 1, 0.0, "k", "u", false)) }
        openMine().mDataBinding.tvLogout.performClick()
        confirmDialog()
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "注销成功" })
        assertTrue(runBlocking { UploadRepository.queryUploaded() }.isEmpty())
        assertTrue(!UserInfoManager.isAnyAccountBound())
        logIn() // the same number now makes a new account: the old one was deleted
        assertTrue(UserInfoManager.getUserId() != oldId)
    }

    @Test
    fun feedbackOfferedToTheUserAndSubmitted() {
        logIn()
        openMine().mDataBinding.itemFeedback.performClick()
        val form = startNext() as FeedbackActivity
        form.mDataBinding.etContent.setText("上传太慢")
        form.mDataBinding.etContact.setText(phone)
        form.mDataBinding.tvSubmit.performClick()
        assertTrue(waitUntil { form.isFinishing })
        assertEquals(mapOf("userId" to UserInfoManager.getUserId(), "content" to "上传太慢", "contact" to phone), server.feedback().last())
    }

    @Test
    fun aboutWebPagesAndCopies() {
        server.feedback()
        val b = openMine().mDataBinding
        b.itemAbout.performClick()
        val about = (startNext() as AboutActivity).mDataBinding
        assertEquals("V1.0.0 001 云存储", "${about.tvVersion.text} ${about.tvChannel.text} ${about.tvAppName.text}")
        b.itemPrivacy.performClick()
        val page = startNext() as WebViewActivity
        val privacyUrl = shadowOf(page.mDataBinding.webView).lastLoadedUrl
        assertEquals(ProjectConfig.config.privacyLink(), privacyUrl)
        assertTrue(URL(privacyUrl).readText().contains("<h1>隐私政策</h1>"))
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        b.itemCustomerService.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_copy).performClick()
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
        b.tvFilingNumber.performClick()
        assertEquals(ProjectConfig.config.filingNumber(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.link_filing), (startNext() as WebViewActivity).intent.getStringExtra("url"))
    }
}
