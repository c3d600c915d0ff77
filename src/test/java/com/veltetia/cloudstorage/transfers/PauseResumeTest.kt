package com.veltetia.cloudstorage.transfers

import android.net.Uri
import androidx.core.content.FileProvider
import com.veltetia.cloudstorage.App
import com.veltetia.cloudstorage.TestSupport
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.ui.main.viewmodel.FileUploadViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.*
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class PauseResumeTest {
    @Test
    fun pauseKeepsThePausedRecordAndResumeFinishesTheSameObject() {
        TestSupport.sharedStorage()
        TestSupport.server
        UserInfoManager.saveLoginInfo(runBlocking { NetRepository().doRegisterTourist() }.getOrThrow())
        val bytes = Random(4).nextBytes(4 * 1024 * 1024)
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
        val vm = FileUploadViewModel()
        vm.pauseUpload(uri.toString())
        assertTrue(waitUntil { runBlocking { UploadRepository.queryUploadByFilePath(uri.toString()) }?.paused == true })
        Thread.sleep(1500)
        val paused = runBlocking { UploadRepository.queryUploadByFilePath(uri.toString()) }!!
        assertTrue(paused.paused)
        assertFalse(failed)
        assertNull(TestSupport.server.`object`(paused.ossPath))

        vm.resumeUpload(uri.toString())
        assertTrue(waitUntil(20_000) { runBlocking { UploadRepository.queryUploadByFilePath(uri.toString()) }?.isFinished == true })
        val done = runBlocking { UploadRepository.queryUploadByFilePath(uri.toString()) }!!
        assertFalse(done.paused)
        assertEquals(paused.ossPath, done.ossPath)
        assertArrayEquals(bytes, TestSupport.server.`object`(done.ossPath))
        // the file is registered (disk/addFile) after the record is finished
        assertTrue(waitUntil {
            val list = runBlocking { NetRepository().getFileList(hashMapOf("parentId" to 0)) }.getOrThrow().list!!
            list.filter { it.url!!.endsWith(done.ossPath) }.map { it.name } == listOf("big.bin")
        })
    }
}
