/*
 * Full-screen picker for a destination folder: it lists the folders under currentParentId, lets
 * the user open a folder, step back or create a folder in the current one, and passes the chosen
 * id to onCompleted on confirm. parentIdStack records the path from the root id 0. Every
 * navigation step updates the stack and currentParentId before calling loadDirectory.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.base.util.ToastUtil
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.ui.file.adapter.FileMoveAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoveFileDialog(activity: Activity, onCompleted: (Int) -> Unit) :
    Dialog(activity, R.style.default_dialog_style) {

    /**
     * Path of folder ids from the root; starts as [0] and never drops below one entry, since the
     * return handler removes only while size > 1.
     */
    private val parentIdStack: MutableList<Int> = mutableListOf(0)

    val adapter: FileMoveAdapter = FileMoveAdapter()

    /**
     * Folder whose children are shown and whose id onCompleted receives; 0 is the root and also
     * the fallback when a clicked item has no id.
     */
    var currentParentId: Int = 0
        private set

    /**
     * Read in show() and set at the end of init, so they apply to the first show().
     */
    private var fullScreen = false
    private var dimAmount = 0F

    init {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.view_move_file, null)

        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val rvContent = contentView.findViewById<RecyclerView>(R.id.rv_content)
        val tvNewFolder = contentView.findViewById<TextView>(R.id.tv_new_folder)
        val tvConfirm = contentView.findViewById<TextView>(R.id.tv_confirm)
        val tvReturn = contentView.findViewById<TextView>(R.id.tv_return)

        rvContent.adapter = adapter
        // Opening a folder pushes its id and reveals the return button, e.g. clicking id 7 from
        // the root makes the stack [0, 7].
        adapter.setOnItemClickListener { _, _, position ->
            //当前文件夹id
            currentParentId = adapter.getItem(position).id ?: 0
            parentIdStack.add(currentParentId)
            tvReturn.visible()
            loadDirectory()
        }

        ivClose.setOnClickListener { dismiss() }
        tvNewFolder.setOnClickListener {
            DialogHelper.showInputDialog(
                activity,
                title = "新建文件夹名称",
                hint = "请输入文件夹名称"
            ) {
                // The folder is created under whichever folder is current when the coroutine runs;
                // on success the list reloads on the main thread.
                CoroutineScope(Dispatchers.Default).launch(Dispatchers.IO) {
                    val params = HashMap<String, Any>()
                    //文件夹名称
                    params["fileName"] = it
                    params["fileSize"] = 0
                    //1：文件夹
                    params["fileType"] = 1
                    params["objectKey"] = ""
                    params["parentId"] = currentParentId
                    params["url"] = ""
                    // Any non-200 response, or a request that fails (offline, say), is dropped
                    // without a message.
                    val response = runCatching { NetRepository().getApiService().addFile(params) }.getOrNull()
                    if (200 == response?.code) {
                        withContext(Dispatchers.Main) {
                            ToastUtil.showShort("添加文件夹成功")
                            //刷新目录
                            loadDirectory()
                        }
                    }
                }
            }
        }
        // Reports the folder being shown, which is the root 0 when the user never navigated.
        tvConfirm.setOnClickListener {
            onCompleted.invoke(currentParentId)
            dismiss()
        }

        tvReturn.setOnClickListener {
            // Steps back one level: with [0, 7, 9], removing 9 makes 7 current; at the root the
            // stack stays [0] and the root is reloaded.
            if (parentIdStack.size > 1) {
                parentIdStack.removeAt(parentIdStack.lastIndex)
                currentParentId = parentIdStack[parentIdStack.lastIndex]
                //刷新目录
                loadDirectory()
            } else {
                currentParentId = 0
                //刷新目录
                loadDirectory()
            }
            // Hiding the button once only the root remains keeps the user from stepping above it.
            if (parentIdStack.size == 1) {
                tvReturn.invisible()
            }
        }

        setContentView(contentView)
        setCancelable(true)
        // The root listing starts loading during construction, before show().
        loadDirectory()

        fullScreen = true
        dimAmount = .5F
    }

    private fun loadDirectory() {
        // Each load gets its own scope, which cancels itself after the request.
        val coroutineScope = CoroutineScope(Dispatchers.Default)
        coroutineScope.launch(Dispatchers.IO) {
            val params = HashMap<String, Any>()
            // currentParentId is read when the coroutine runs on IO, not at the moment
            // loadDirectory is called.
            params["parentId"] = currentParentId
            //1：文件夹
            params["fileType"] = 1
            val response = runCatching { NetRepository().getApiService().getFileList(params) }.getOrNull()
            // A failed request or response, or one without data, leaves the current list unchanged.
            if (response != null && 200 == response.code && response.data != null) {
                withContext(Dispatchers.Main) {
                    adapter.setList(response.data?.list)
                }
            }

            coroutineScope.cancel()
        }
    }

    /**
     * The layout fills the screen, the status bar is made translucent when fullScreen is set, and
     * the dim uses dimAmount (0.5 after init).
     */
    override fun show() {
        window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            if (fullScreen) {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            setDimAmount(dimAmount)
        }
        super.show()
    }
}
