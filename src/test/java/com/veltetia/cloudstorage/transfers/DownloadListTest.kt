package com.veltetia.cloudstorage.transfers

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.base.util.MMKVUtil
import com.veltetia.cloudstorage.App
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.TestSupport
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.ui.main.FileTransferActivity
import com.veltetia.cloudstorage.ui.main.fragment.FileDownloadFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.DownloadEntity
import unnamed.DownloadRepository
import unnamed.FileUtils
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadListTest {
    private val dir get() = FileUtils.getStorageDir().absolutePath

    private fun record(name: String, status: Int, current: Long) =
        DownloadEntity(name, dir, 1L, status, current, 2048, 2048, "http://oss/$name", 0.5)

    @Before
    fun device() {
        TestSupport.sharedStorage()
        runBlocking { DownloadRepository.clearAll() }
    }

    private fun downloadList(): View {
        val activity = Robolectric.buildActivity(FileTransferActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<FileDownloadFragment>().single().requireView()
    }

    @Test
    fun downloadListShowsDoingAndFinishedPollsAndClearsFinished() {
        runBlocking {
            DownloadRepository.insertDownload(record("a.txt", 0, 512))
            DownloadRepository.insertDownload(record("b.txt", 1, 2048))
        }
        MMKVUtil.save("isShowAdGuide", "1") // ads on and no free count left: clearing needs the reward video first
        val list = downloadList()
        assertEquals(R.drawable.img_ad, shadowOf(list.findViewById<TextView>(R.id.tv_clear).compoundDrawables[0]).createdFromResId)
        val doing = list.findViewById<RecyclerView>(R.id.rv_doing)
        val finish = list.findViewById<RecyclerView>(R.id.rv_finish)
        assertTrue(waitUntil { doing.childCount == 1 && finish.childCount == 1 })
        assertEquals("512B/2KB", doing.getChildAt(0).findViewById<TextView>(R.id.tv_size).text.toString())
        assertEquals("2KB | 下载到：$dir", finish.getChildAt(0).findViewById<TextView>(R.id.tv_size).text.toString())

        runBlocking { DownloadRepository.updateDownload("http://oss/a.txt", 2048, 2048, 0.0) }
        assertTrue(waitUntil { doing.childCount == 0 && finish.childCount == 2 })

        list.findViewById<TextView>(R.id.tv_clear).performClick()
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "清除成功" })
        assertTrue(runBlocking { DownloadRepository.queryDownloaded() }.isEmpty())
        assertTrue(waitUntil { finish.getChildAt(0)?.findViewById<TextView>(R.id.tv_nickname) == null })
    }

    @Test
    fun tappingAFinishedDownloadOpensItThroughTheFileProvider() {
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        File(dir, "notes.txt").apply { parentFile!!.mkdirs(); writeText("hello") }
        runBlocking { DownloadRepository.insertDownload(record("notes.txt", 1, 2048)) }
        val finish = downloadList().findViewById<RecyclerView>(R.id.rv_finish)
        assertTrue(waitUntil { finish.childCount == 1 })

        finish.getChildAt(0).performClick()

        val intent = shadowOf(App.instance).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("content://com.veltetia.cloudstorage.fileprovider/tsyStorage/notes.txt"), intent.data)
        assertEquals("text/plain", intent.type)
        assertEquals("hello", App.instance.contentResolver.openInputStream(intent.data!!)!!.reader().readText())
    }
}
