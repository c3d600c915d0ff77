package com.veltetia.cloudstorage.transfers

import android.os.Looper
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.base.util.MMKVUtil
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.TestSupport
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.ui.main.FileTransferActivity
import com.veltetia.cloudstorage.ui.main.fragment.FileUploadFragment
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.veltetia.cloudstorage.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.FileUtils
import unnamed.NetRepository
import unnamed.UploadCallback
import unnamed.UploadRecord
import unnamed.UploadRepository
import unnamed.UserInfoManager
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class UploadListTest {
    private fun record(name: String, status: Int, current: Long) =
        UploadRecord(name, "content://picked/$name", 1L, status, current, 2048, 2048, 1.5, "", "ddjz/1_1_$name", false)

    @Before
    fun device() {
        TestSupport.sharedStorage()
        TestSupport.server
        runBlocking { UploadRepository.clearAll() }
    }

    private fun uploadList(activity: FileTransferActivity): View {
        activity.findViewById<TextView>(R.id.download_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<FileUploadFragment>().single().requireView()
    }

    @Test
    fun uploadListShowsDoingAndFinishedPollsAndClearsFinished() {
        runBlocking {
            UploadRepository.insertUpload(record("a.txt", 0, 512))
            UploadRepository.insertUpload(record("b.txt", 1, 2048))
        }
        MMKVUtil.save("isShowAdGuide", "1") // ads on and no free count left: clearing needs the reward video first
        val activity = Robolectric.buildActivity(FileTransferActivity::class.java).setup().get()
        val list = uploadList(activity)
        assertEquals(R.drawable.img_ad, shadowOf(list.findViewById<TextView>(R.id.tv_clear).compoundDrawables[0]).createdFromResId)
        val doing = list.findViewById<RecyclerView>(R.id.rv_doing)
        val finish = list.findViewById<RecyclerView>(R.id.rv_finish)
        assertTrue(waitUntil { doing.childCount == 1 && finish.childCount == 1 })
        val item = doing.getChildAt(0)
        assertEquals("512B/2KB", item.findViewById<TextView>(R.id.tv_size).text.toString())
        assertEquals("1.5MB/s", item.findViewById<TextView>(R.id.tv_speed).text.toString())
        assertEquals(25, item.findViewById<ProgressBar>(R.id.progress_bar).progress)

        runBlocking { UploadRepository.insertUpload(record("c.txt", 0, 0)) }
        assertTrue(waitUntil { doing.childCount == 2 })

        list.findViewById<TextView>(R.id.tv_clear).performClick()
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "清除成功" })
        assertEquals(listOf("a.txt", "c.txt"), runBlocking { UploadRepository.queryUploading() }.map { it.fileName }.sorted())
        assertTrue(runBlocking { UploadRepository.queryUploaded() }.isEmpty())
        assertTrue(waitUntil { finish.adapter!!.itemCount == 1 && finish.getChildAt(0).findViewById<TextView>(R.id.tv_nickname) == null })
    }

    @Test
    fun pauseCancelsAndKeepsTheRecordResumeFinishesTheSameObject() {
        UserInfoManager.saveLoginInfo(runBlocking { NetRepository().doRegisterTourist() }.getOrThrow())
        runBlocking { UploadRepository.insertUpload(record("old.bin", 0, 0).apply { paused = true }) }
        val list = uploadList(Robolectric.buildActivity(FileTransferActivity::class.java).setup().get())
        val doing = list.findViewById<RecyclerView>(R.id.rv_doing)
        val bytes = Random(4).nextBytes(16 * 1024 * 1024)
        val file = File(FileUtils.getStorageDir(), "big.bin").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        val uri = FileProvider.getUriForFile(App.instance, "com.veltetia.cloudstorage.fileprovider", file)
        val token = runBlocking { NetRepository().doCommonGetPutObjectSts(hashMapOf()) }.getOrThrow()
        var failed = false
        runBlocking {
            FileUtils.uploadFile(token, uri, object : UploadCallback {
                override fun onSuccess(objectKey: String, uri: Uri, fileUrl: String) {}
                override fun onFailure() { failed = true }
            })
        }
        fun record() = runBlocking { UploadRepository.queryUploadByFilePath(uri.toString()) }!!
        fun big() = (0 until doing.childCount).map { doing.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_nickname).text == "big.bin" }.findViewById<ImageView>(R.id.btn_iv)

        assertTrue(waitUntil { doing.childCount == 2 })
        big().performClick()
        assertTrue(waitUntil { shadowOf(big().drawable).createdFromResId == R.drawable.ic_download_play })
        assertFalse(waitUntil(1000) { failed })
        assertTrue(record().paused)
        assertNull(TestSupport.server.`object`(record().ossPath))

        big().performClick()
        assertTrue(waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == "上传文件成功" })
        assertTrue(record().isFinished && !record().paused)
        assertArrayEquals(bytes, TestSupport.server.`object`(record().ossPath))
        val files = runBlocking { NetRepository().getFileList(hashMapOf("parentId" to 0)) }.getOrThrow().list!!
        assertTrue(files.any { it.name == "big.bin" && it.url!!.endsWith(record().ossPath) })
        assertTrue(waitUntil { list.findViewById<RecyclerView>(R.id.rv_finish).childCount == 1 })
    }

    @Test
    fun aFailedUploadDropsItsRecord() {
        UserInfoManager.saveLoginInfo(runBlocking { NetRepository().doRegisterTourist() }.getOrThrow())
        // A paused upload whose file is gone since (OSS reports a file it cannot open as cancelled).
        val gone = File(FileUtils.getStorageDir(), "gone.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
        val uri = FileProvider.getUriForFile(App.instance, "com.veltetia.cloudstorage.fileprovider", gone)
        gone.delete()
        runBlocking { UploadRepository.insertUpload(UploadRecord("gone.bin", uri.toString(), 1L, 0, 0, 10, 10, 0.0, "", "ddjz/1_1_gone.bin", true)) }
        val doing = uploadList(Robolectric.buildActivity(FileTransferActivity::class.java).setup().get()).findViewById<RecyclerView>(R.id.rv_doing)
        assertTrue(waitUntil { doing.childCount == 1 })

        doing.getChildAt(0).findViewById<View>(R.id.btn_iv).performClick()

        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "上传异常" })
        assertTrue(waitUntil { runBlocking { UploadRepository.queryUploadByFilePath(uri.toString()) } == null })
        assertTrue(waitUntil { doing.childCount == 0 })
    }
}
