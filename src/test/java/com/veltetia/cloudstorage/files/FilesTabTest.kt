package com.veltetia.cloudstorage.files

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.base.util.MMKVUtil
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.TestSupport.waitUntil
import com.veltetia.cloudstorage.ui.file.fragment.FileFragment
import com.veltetia.cloudstorage.ui.home.fragment.HomeFragment
import com.veltetia.cloudstorage.ui.login.activity.SmsLoginActivity
import com.veltetia.cloudstorage.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Files and Home tabs against the server replacement: browse, make folders, delete, rename (move is tested from search). */
@RunWith(RobolectricTestRunner::class)
class FilesTabTest : FilesTestBase() {
    private fun popupClick(id: Int) =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(id).performClick()

    @Test
    fun browseFoldersBreadcrumbAndReloadOnResume() {
        login("13900000001")
        val docs = add("Docs", 1)
        add("inner.txt", 2, docs)
        add("Sub", 1, docs)
        add("a.txt", 2)
        val files = show(FileFragment())
        assertTrue(waitUntil { names(files.adapter) == setOf("Docs", "a.txt") })
        val rv = files.mDataBinding.recyclerView
        assertEquals(3, (rv.layoutManager as GridLayoutManager).spanCount)
        val icon = itemView(rv, "Docs", R.id.iv_icon) as ImageView
        assertEquals(R.drawable.ic_folder, shadowOf(icon.drawable).createdFromResId)

        itemView(rv, "Docs").performClick()
        assertTrue(waitUntil { names(files.adapter) == setOf("inner.txt", "Sub") })
        itemView(rv, "Sub").performClick()
        assertTrue(waitUntil { names(files.adapter).isEmpty() })
        val path = files.mDataBinding.tvPath
        assertEquals("全部文件 > Docs > Sub", path.text.toString())
        fun tapPath(at: Int) = (path.text as Spanned).getSpans(at, at, ClickableSpan::class.java)[0].onClick(path)
        tapPath(8)
        assertTrue(waitUntil { names(files.adapter) == setOf("inner.txt", "Sub") })
        assertEquals("全部文件 > Docs", path.text.toString())
        tapPath(0)
        assertTrue(waitUntil { names(files.adapter) == setOf("Docs", "a.txt") })

        add("b.txt", 2)
        files.onPause(); files.onResume()
        assertTrue(waitUntil { names(files.adapter) == setOf("Docs", "a.txt", "b.txt") })
    }

    @Test
    fun unboundUserIsAskedToLogIn() {
        val files = show(FileFragment())
        assertEquals(View.GONE, files.mDataBinding.cvSearch.visibility)
        files.mDataBinding.blFrameLayout.performClick()
        click(R.id.tv_first_option)
        assertEquals("请先登录后再使用该功能", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text)
        click(R.id.btn_confirm)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SmsLoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun createFolderFromAddMenuRefusesEmptyName() {
        login("13900000002")
        val files = show(FileFragment())
        // The first listing answers before the folder is made, so it can't land after the reload.
        assertTrue(waitUntil { files.mViewModel.fileListResult.value != null })
        files.mDataBinding.blFrameLayout.performClick()
        click(R.id.tv_first_option)
        typeInDialog("  ")
        assertEquals("请输入文件夹名称", ShadowToast.getTextOfLatestToast())
        typeInDialog("Photos")
        assertTrue(waitUntil { names(files.adapter) == setOf("Photos") })
        assertEquals(setOf("Photos"), serverNames(0))
    }

    @Test
    fun deleteAndRenameFromMoreMenu() {
        login("13900000003")
        val old = add("Old", 1)
        add("keep.txt", 2, old)
        add("draft.txt", 2)
        add("trash.txt", 2)
        val files = show(FileFragment())
        val rv = files.mDataBinding.recyclerView
        assertTrue(waitUntil { names(files.adapter) == setOf("Old", "draft.txt", "trash.txt") })

        itemView(rv, "trash.txt", R.id.icon_batch).performClick()
        popupClick(R.id.tv_delete)
        click(R.id.btn_confirm)
        assertTrue(waitUntil { names(files.adapter) == setOf("Old", "draft.txt") })

        itemView(rv, "Old", R.id.icon_batch).performClick()
        popupClick(R.id.tv_delete)
        click(R.id.btn_confirm)
        assertTrue(waitUntil { names(files.adapter) == setOf("draft.txt") })

        itemView(rv, "draft.txt", R.id.icon_batch).performClick()
        popupClick(R.id.tv_move)
        typeInDialog("final.txt")
        assertTrue(waitUntil { names(files.adapter) == setOf("final.txt") })
        assertEquals(setOf("final.txt"), serverNames(0))
    }

    @Test
    fun homeCreatesAFolderAtTheRootThenShowsTheFilesTab() {
        login("13900000006")
        MMKVUtil.save("has_show_agreement", true)
        MMKVUtil.save("IS_TOUCH_GUIDE_DIALOG", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager2>(R.id.view_pager)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        home.mDataBinding.llCreateFolder.performClick()
        typeInDialog("Music")
        assertTrue(waitUntil { pager.currentItem == 1 })
        assertEquals("创建文件夹成功", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf("Music"), serverNames(0))
    }
}
