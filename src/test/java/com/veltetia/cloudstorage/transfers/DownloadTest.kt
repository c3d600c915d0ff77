package com.veltetia.cloudstorage.transfers

import com.veltetia.cloudstorage.TestSupport
import com.veltetia.cloudstorage.TestSupport.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DownloadRepository
import unnamed.FileDownloadManager
import unnamed.FileUtils
import unnamed.ResultCallback
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private val saved = mutableListOf<String>()
    private val errors = mutableListOf<String?>()
    private val callback = object : ResultCallback {
        override fun onSuccess(data: String) { saved += data }
        override fun onErrorCode(code: Int) {}
        override fun onError(errorMessage: String?) { errors += errorMessage }
    }

    @Before
    fun device() {
        TestSupport.sharedStorage()
        runBlocking { DownloadRepository.clearAll() }
    }

    @Test
    fun downloadStreamsTheStoredBytesIntoTheStorageFolder() {
        val bytes = Random(2).nextBytes(70_000)
        val url = TestSupport.server.putObject("ddjz/7_1_report.pdf", bytes)

        FileDownloadManager.getInstance().doDownloadFile("report.pdf", url, callback)

        assertTrue(waitUntil { saved.isNotEmpty() })
        val file = File(FileUtils.getStorageDir(), "report.pdf")
        assertEquals(file.absolutePath, saved.single())
        assertArrayEquals(bytes, file.readBytes())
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
}
