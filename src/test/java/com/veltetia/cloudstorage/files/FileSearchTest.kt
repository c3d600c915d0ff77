package com.veltetia.cloudstorage.files

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.base.base.BaseRepository
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.ui.file.FileSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.MoveFileDialog
import java.net.ServerSocket

/** The search screen against the server replacement: keyword search, count, sort, selection; delete, rename and move there. */
@RunWith(RobolectricTestRunner::class)
class FileSearchTest : FilesTestBase() {
    /** The search screen as the Files tab opens it (extra parentId), searching [keyword]. */
    private fun openSearch(keyword: String, parentId: Int = 0): FileSearchActivity {
        val intent = Intent().putExtra("parentId", parentId)
        val search = Robolectric.buildActivity(FileSearchActivity::class.java, intent).setup().get()
        // The screen's own first search answers before the keyword search, so it can't overwrite it.
        assertTrue(waitUntil { search.mViewModel.fileListLiveData.value != null })
        val first = search.mViewModel.fileListLiveData.value
        search.mDataBinding.searchEt.setText(keyword)
        search.mDataBinding.searchBtn.performClick()
        assertTrue(waitUntil { search.mViewModel.fileListLiveData.value !== first })
        return search
    }

    /**
     * Runs [block] with the network down (requests go to a proxy that isn't there) for two seconds;
     * returns what the app's threads threw uncaught meanwhile, each of which would end the app.
     */
    private fun offline(block: () -> Unit): List<Throwable> {
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        val proxy = listOf("http.proxyHost", "http.proxyPort", "http.nonProxyHosts")
        proxy.zip(listOf("127.0.0.1", ServerSocket(0).use { it.localPort }.toString(), "")).forEach { (k, v) -> System.setProperty(k, v) }
        BaseRepository.ApiHolder.client.connectionPool.evictAll()
        try {
            block()
            waitUntil(2_000) { synchronized(crashes) { crashes.isNotEmpty() } }
        } finally {
            proxy.forEach { System.clearProperty(it) }
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        return synchronized(crashes) { crashes.toList() }
    }

    @Test
    fun searchCountSortAndSelection() {
        login("13900000004")
        val sub = add("Sub", 1)
        add("report-b.doc", 2, size = 300)
        add("report-a.doc", 2, sub, size = 100)
        add("notes.txt", 2)
        val search = openSearch("report")
        val adapter = search.adapter
        assertTrue(waitUntil { names(adapter) == setOf("report-a.doc", "report-b.doc") })
        assertEquals("文件搜索结果（2）", search.mDataBinding.resultTv.text.toString())

        search.mDataBinding.sortBtn.performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(picker).clickOnItem(2)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(waitUntil { adapter!!.data.map { it.name } == listOf("report-b.doc", "report-a.doc") })

        assertEquals(View.GONE, search.mDataBinding.btmFl.visibility)
        itemView(search.mDataBinding.fileRv, "report-a.doc").performClick()
        assertEquals(View.VISIBLE, search.mDataBinding.btmFl.visibility)
    }

    @Test
    fun searchDeleteRenameAndMove() {
        login("13900000005")
        val target = add("Target", 1)
        add("plan-1.txt", 2)
        add("plan-2.txt", 2)
        add("plan-3.txt", 2)
        val search = openSearch("plan")
        val rv = search.mDataBinding.fileRv
        assertTrue(waitUntil { names(search.adapter).size == 3 })

        itemView(rv, "plan-1.txt").performClick()
        search.mDataBinding.deleteBtn.performClick()
        click(R.id.btn_confirm)
        assertTrue(waitUntil { names(search.adapter) == setOf("plan-2.txt", "plan-3.txt") })
        // The bar stays up after that reload with nothing ticked: rename and move do nothing then.
        val shown = ShadowDialog.getShownDialogs().size
        search.mDataBinding.renameBtn.performClick()
        search.mDataBinding.moveBtn.performClick()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)

        itemView(rv, "plan-2.txt").performClick()
        search.mDataBinding.renameBtn.performClick()
        typeInDialog("plan-new.txt")
        assertTrue(waitUntil { names(search.adapter) == setOf("plan-new.txt", "plan-3.txt") })

        itemView(rv, "plan-3.txt").performClick()
        search.mDataBinding.moveBtn.performClick()
        val dialog = ShadowDialog.getLatestDialog() as MoveFileDialog
        val folders = dialog.findViewById<RecyclerView>(R.id.rv_content)
        assertTrue(waitUntil { names(dialog.adapter) == setOf("Target") })
        itemView(folders, "Target").performClick()
        assertTrue(waitUntil { dialog.currentParentId == target && names(dialog.adapter).isEmpty() })
        dialog.findViewById<View>(R.id.tv_new_folder).performClick()
        typeInDialog("Deeper")
        assertTrue(waitUntil { names(dialog.adapter) == setOf("Deeper") })
        val crashes = offline {
            dialog.findViewById<View>(R.id.tv_new_folder).performClick()
            typeInDialog("Offline")
            itemView(folders, "Deeper").performClick()
        }
        assertEquals(listOf<Throwable>(), crashes)
        assertEquals(setOf("Deeper"), names(dialog.adapter))
        dialog.findViewById<View>(R.id.tv_return).performClick()
        assertTrue(waitUntil { dialog.currentParentId == target && names(dialog.adapter) == setOf("Deeper") })
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(waitUntil { serverNames(target) == setOf("plan-3.txt", "Deeper") })
    }
}
