package com.veltetia.cloudstorage.transfers

import android.net.Uri
import androidx.core.content.FileProvider
import com.veltetia.cloudstorage.App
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
import unnamed.FileUtils
import unnamed.NetRepository
import unnamed.UploadCallback
import unnamed.UploadRepository
import unnamed.UserInfoManager
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class UploadTest {

    @Before
    fun loggedIn() {
        TestSupport.sharedStorage()
        TestSupport.server
        UserInfoManager.saveLoginInfo(runBlocking { NetRepository().doRegisterTourist() }.getOrThrow())
    }

    /** A file as the system picker hands it over: a content uri with its name and size. */
    private fun picked(name: String, bytes: ByteArray): Uri {
        val file = File(FileUtils.getStorageDir(), name).apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        return FileProvider.getUriForFile(App.instance, "com.veltetia.cloudstorage.fileprovider", file)
    }

    @Test
    fun uploadStoresTheFileUnderItsRecord() {
        val bytes = Random(3).nextBytes(300_000)
        val uri = picked("holiday.mp4", bytes)
        val token = runBlocking { NetRepository().doCommonGetPutObjectSts(hashMapOf()) }.getOrThrow()
        var url: String? = null

        runBlocking {
            FileUtils.uploadFile(token, uri, object : UploadCallback {
                override fun onSuccess(objectKey: String, uri: Uri, fileUrl: String) { url = fileUrl }
                override fun onFailure() {}
            })
        }

        val record = runBlocking { UploadRepository.queryUploadByFilePath(uri.toString()) }!!
        assertEquals("holiday.mp4", record.fileName)
        assertEquals(bytes.size.toLong(), record.totalSize)
        assertTrue(record.ossPath.matches(Regex("ddjz/${UserInfoManager.getUserId()}_\\d+_holiday.mp4")))
        assertTrue(waitUntil { url != null })
        assertEquals("${token.cname}/${record.ossPath}", url)
        assertArrayEquals(bytes, TestSupport.server.`object`(record.ossPath))
    }
}
