package com.veltetia.cloudstorage.files

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.TestSupport.server
import com.veltetia.cloudstorage.repository.bean.FileListBean
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import unnamed.NetRepository
import unnamed.UserInfoManager

/** What the file-screen tests share: a logged-in user on the server replacement, items made there, taps on lists and dialogs. */
abstract class FilesTestBase {
    protected val repo = NetRepository()

    /** Logs in by SMS code, as the login screen does, and keeps the login info. */
    protected fun login(mobile: String) = runBlocking {
        server
        repo.sendVerifyCode(hashMapOf("mobile" to mobile)).getOrThrow()
        val code = server.lastSmsCode(mobile)!!
        UserInfoManager.saveLoginInfo(repo.doRegisterByMobile(hashMapOf("mobile" to mobile, "code" to code)).getOrThrow())
    }

    /** Makes a folder (type 1) or a file record (type 2) on the server; returns its id. */
    protected fun add(name: String, type: Int, parentId: Int = 0, size: Long = 10): Int = runBlocking {
        val bean = repo.addFileOrFolder(hashMapOf("fileName" to name, "fileSize" to (if (type == 1) 0 else size),
            "fileType" to type, "objectKey" to "", "parentId" to parentId, "url" to "")).getOrThrow() as Map<*, *>
        (bean["id"] as Number).toInt()
    }

    protected fun serverItems(parentId: Int) = runBlocking {
        repo.getFileList(hashMapOf("parentId" to parentId)).getOrThrow().list!!
    }

    protected fun serverNames(parentId: Int) = serverItems(parentId).map { it.name }.toSet()

    protected fun <F : Fragment> show(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    protected fun names(adapter: BaseQuickAdapter<FileListBean, *>?) = adapter!!.data.map { it.name }.toSet()

    /** The item's view (or its child [id]) in the list, laid out as on screen. */
    protected fun itemView(rv: RecyclerView, name: String, id: Int = 0): View {
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 1920)
        @Suppress("UNCHECKED_CAST")
        val pos = (rv.adapter as BaseQuickAdapter<FileListBean, *>).data.indexOfFirst { it.name == name }
        val view = rv.findViewHolderForAdapterPosition(pos)!!.itemView
        return if (id == 0) view else view.findViewById(id)
    }

    protected fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    protected fun typeInDialog(text: String) {
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et).setText(text)
        click(R.id.btn_confirm)
    }
}
