package com.veltetia.cloudstorage.transfers

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.provider.Settings
import com.veltetia.cloudstorage.App
import com.veltetia.cloudstorage.TestSupport
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.files.FilesTestBase
import com.veltetia.cloudstorage.ui.file.FileSearchActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.DownloadRepository
import unnamed.FileDownloadManager
import unnamed.FileUtils
import unnamed.ResultCallback
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class DownloadTest : FilesTestBase() {
    private val errors = mutableListOf<String?>()
    private val callback = object : ResultCallback {
        override fun onSuccess(data: String) {}
        override fun onProgress(progress: Int) {}
        override fun onError(errorMessage: String?) { errors += errorMessage }
    }

    @Before
    fun device() {
        TestSupport.sharedStorage()
        runBlocking { DownloadRepository.clearAll() }
    }

    @Test
    fun downloadFromTheSearchScreenStoresTheBytesOfTheObject() {
        login("13900000801")
        val bytes = Random(2).nextBytes(70_000)
        val url = TestSupport.server.putObject("ddjz/7_1_report.pdf", bytes)
        runBlocking { repo.addFileOrFolder(hashMapOf("fileName" to "report.pdf", "fileSize" to bytes.size, "fileType" to 2,
            "objectKey" to "ddjz/7_1_report.pdf", "parentId" to 0, "url" to url)) }.getOrThrow()
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val search = Robolectric.buildActivity(FileSearchActivity::class.java, Intent().putExtra("parentId", 0)).setup().get()
        assertTrue(waitUntil { names(search.adapter) == setOf("report.pdf") })

        itemView(search.mDataBinding.fileRv, "report.pdf").performClick()
        search.mDataBinding.downloadBtn.performClick()

        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "下载文件成功" })
        assertArrayEquals(bytes, File(FileUtils.getStorageDir(), "report.pdf").readBytes())
        val record = runBlocking { DownloadRepository.queryDownloaded() }.single()
        assertEquals(url, record.url)
        assertEquals(bytes.size.toLong(), record.currentSize)
        assertEquals(FileUtils.getStorageDir().absolutePath, record.filePath)
    }

    @Test
    fun downloadReportsAMissingUrlAndAnEmptyBody() {
        FileDownloadManager.getInstance().doDownloadFile("a.txt", null, callback)
        val empty = TestSupport.server.putObject("ddjz/7_2_empty.txt", ByteArray(0))
        FileDownloadManager.getInstance().doDownloadFile("empty.txt", empty, callback)

        assertTrue(waitUntil { errors.size == 2 })
        assertEquals(listOf("downUrl为空或者fileName为空", "读取文件失败，长度为0"), errors)
        assertTrue(runBlocking { DownloadRepository.queryDownloading() + DownloadRepository.queryDownloaded() }.isEmpty())
    }

    @Test
    fun downloadWithoutAllFilesAccessOpensItsSettingsScreen() {
        val app = App.instance
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_IGNORED)
        val dir = FileUtils.getStorageDir()
        dir.deleteRecursively()
        try {
            FileDownloadManager.getInstance().doDownloadFile("a.txt", TestSupport.server.putObject("ddjz/7_3_a.txt", ByteArray(10)), callback)
            assertTrue(waitUntil { errors.isNotEmpty() })
            assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(app).nextStartedActivity?.action)
        } finally {
            dir.mkdirs()
        }
    }
}
