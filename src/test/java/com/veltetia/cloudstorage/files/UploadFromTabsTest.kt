package com.veltetia.cloudstorage.files

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.jallenia.base.util.MMKVUtil
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.TestSupport.server
import com.veltetia.cloudstorage.TestSupport.sharedStorage
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.ui.file.fragment.FileFragment
import com.veltetia.cloudstorage.ui.home.fragment.HomeFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.UploadRepository
import unnamed.UserInfoManager
import java.io.File

/** Uploads from the Home and Files tabs: the gates, the picker, the checks, OSS and disk/addFile; free space by video. */
@RunWith(RobolectricTestRunner::class)
class UploadFromTabsTest : FilesTestBase() {
    private val app = RuntimeEnvironment.getApplication()
    private val gb = 1024L * 1024 * 1024

    @Before
    fun grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        sharedStorage()
        // PictureSelector ignores a second open within 600 ms of elapsed time, which starts near 0 here.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -600)
        SelectorProviders.getInstance().destroy()  // no picker left open by an earlier test in this JVM
    }

    /** A file on the device's shared storage, as the content uri the system picker hands over. */
    private fun pickable(name: String, bytes: ByteArray): Uri {
        val file = File(sharedStorage(), "tsyStorage/$name")
        file.parentFile!!.mkdirs()
        file.writeBytes(bytes)
        return FileProvider.getUriForFile(app, "com.veltetia.cloudstorage.fileprovider", file)
    }

    /** Waits for the system picker and answers it with [uri]. */
    private fun answerPicker(activity: Activity, uri: Uri) {
        assertTrue(waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null })
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun rootFiles() = serverItems(0)

    private fun stored(url: String?) = server.`object`(url!!.substringAfter("toolsapp-oss/"))

    @Test
    fun filesTabUploadsAFileAndUsesUpAFreeUpload() {
        login("13700000001")
        MMKVUtil.save("UPLOAD_FREE_AD_COUNT", 1)
        val files = show(FileFragment())
        files.mDataBinding.blFrameLayout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_third_option).performClick()
        assertTrue(waitUntil { UserInfoManager.getMemberInfo()?.storage_size != null })
        val bytes = "hello from the files tab".toByteArray()
        val uri = pickable("report.txt", bytes)
        answerPicker(files.requireActivity(), uri)

        assertTrue(waitUntil { files.adapter!!.data.map { it.name } == listOf("report.txt") })
        assertEquals("上传文件成功", ShadowToast.getTextOfLatestToast())
        assertArrayEquals(bytes, stored(rootFiles().single().url))
        val record = runBlocking { UploadRepository.queryUploadByFilePath(uri.toString()) }!!
        assertEquals(bytes.size.toLong(), record.currentSize)
        assertTrue(rootFiles().single().url!!.endsWith(record.ossPath))
        assertEquals(0, UserInfoManager.getUploadFreeAdCount())
    }

    @Test
    fun tooLittleSpaceStopsBeforeAnyUpload() {
        login("13700000002")
        runBlocking { repo.buyVipWechat(hashMapOf("id" to "1")).getOrThrow() }
        server.markPaid(server.lastOrderId())
        add("big.bin", 2, size = 100 * gb - 5)
        val files = show(FileFragment())
        assertTrue(waitUntil { UserInfoManager.isVip() && files.adapter!!.data.size == 1 })
        files.mDataBinding.blFrameLayout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_third_option).performClick()
        answerPicker(files.requireActivity(), pickable("photo.jpg", ByteArray(100)))

        assertTrue(waitUntil { ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.tvTitle)?.text == "提醒" })
        waitUntil(1000) { false }
        assertEquals(listOf("big.bin"), rootFiles().map { it.name })
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun homePicturesGoThroughTheChainAfterTheTotalCheck() {
        login("13700000003")
        MMKVUtil.save("UPLOAD_FREE_AD_COUNT", 2)
        val home = show(HomeFragment())
        home.mDataBinding.llUploadPic.performClick()
        assertTrue(waitUntil { SelectorProviders.getInstance().selectorConfig.onResultCallListener != null })
        assertTrue(waitUntil { UserInfoManager.getMemberInfo()?.storage_size != null })
        val config = SelectorProviders.getInstance().selectorConfig
        assertEquals(SelectMimeType.ofImage(), config.chooseMode)
        assertEquals(9, config.maxSelectNum)
        val picked = listOf("a.jpg" to byteArrayOf(1, 2, 3), "b.jpg" to byteArrayOf(4, 5)).map { (name, data) ->
            LocalMedia().apply { path = pickable(name, data).toString() }
        }
        config.onResultCallListener.onResult(ArrayList(picked))

        assertTrue(waitUntil { rootFiles().size == 2 })
        val byName = rootFiles().associateBy { it.name }
        assertArrayEquals(byteArrayOf(1, 2, 3), stored(byName["a.jpg"]!!.url))
        assertArrayEquals(byteArrayOf(4, 5), stored(byName["b.jpg"]!!.url))
    }

    @Test
    fun freeSpaceByVideoFromHomeAndFilesRefreshesTheMemberAndOpensThePendingPicker() {
        login("13700000004")
        val home = show(HomeFragment())
        home.mDataBinding.llUploadVideo.performClick()

        assertTrue(waitUntil { UserInfoManager.getMemberInfo()?.storage_size == (2 * gb).toString() })
        assertTrue(waitUntil { SelectorProviders.getInstance().selectorConfig.onResultCallListener != null })
        assertEquals(SelectMimeType.ofVideo(), SelectorProviders.getInstance().selectorConfig.chooseMode)

        // the Files tab's add menu takes the same way to its picture picker, once the tab's own
        // first answers (list, member info) are in, so its older member info can't land last
        val files = show(FileFragment())
        waitUntil(1000) { false }
        files.mDataBinding.blFrameLayout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_second_option).performClick()
        assertTrue(waitUntil { UserInfoManager.getMemberInfo()?.storage_size == (3 * gb).toString() })
        assertTrue(waitUntil { SelectorProviders.getInstance().selectorConfig.chooseMode == SelectMimeType.ofImage() })
    }
}
