/*
 * Searches files by keyword under the parent folder passed in the intent, and lets the user act on
 * the results they tick. The view model's fileListLiveData fills the adapter and the result count.
 * The first load, the search button and each sort pick all call searchFileList with the shared
 * keyword and sortIndex fields, so a sort change reuses the last submitted keyword, not the text
 * currently typed. Tapping a row flips its check flag and shows or hides the bottom bar. The
 * delete, rename, move and download buttons read the ticked rows from the adapter data at the
 * moment of the click.
 */
package com.veltetia.cloudstorage.ui.file

import android.view.View
import com.jallenia.base.base.AdBaseActivity
import com.jallenia.base.util.ToastUtil
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.ActivityFileSearchBinding
import com.veltetia.cloudstorage.repository.bean.FileListBean
import com.veltetia.cloudstorage.ui.file.adapter.FileSearchAdapter
import com.veltetia.cloudstorage.ui.file.viewmodel.FileSearchViewModel
import unnamed.DialogHelper
import unnamed.FileDownloadManager
import unnamed.MoveFileDialog
import unnamed.ResultCallback
import unnamed.StoragePermissionHelper
import unnamed.gone
import unnamed.span
import unnamed.text
import unnamed.toColor
import unnamed.visible

class FileSearchActivity : AdBaseActivity<FileSearchViewModel,ActivityFileSearchBinding>() {

    override fun getLayoutId() = R.layout.activity_file_search

    var adapter:FileSearchAdapter? = null
    var keyword:String = ""
    /**
     * -1 means no sort has been picked yet; it is passed to searchFileList unchanged, while the
     * picker opens at position 0 in that case.
     */
    var sortIndex:Int = -1
    var selectedFile:FileListBean? = null

    override fun initDataObserver() {
        mViewModel.fileListLiveData.observe(this){
            val list = it?.list
            var count = 0
            // A null response and an empty list are handled alike: the empty view is shown and the
            // header reads 文件搜索结果（0）. A list of 5 rows gives 文件搜索结果（5）.
            if(list.isNullOrEmpty()) {
                adapter?.setEmptyView(R.layout.empty_view)
            }else{
                adapter?.removeEmptyView()
                count = list.size
            }
            // setList runs even when list is null, so the rows of the previous search are always
            // replaced.
            adapter?.setList(list)
            //设置搜索结果数量
            mDataBinding.resultTv.text = span {
                text("文件搜索结果（")
                span(count.toString()){
                    foregroundColor("#28B3FF".toColor())
                }
                text("）")
            }
        }
    }

    override fun initView() {
        // Defaults to 0 when the extra is absent, and must be set before the first search below.
        mViewModel.parentId = intent.getIntExtra("parentId",0)
        mDataBinding.apply {
            backBtn.setOnClickListener {
                finish()
            }
            searchBtn.setOnClickListener {
                // The keyword is saved so that later sort picks search with it again, and the
                // adapter is given the same value.
                keyword = searchEt.text.toString()
                adapter?.setKeyword(keyword)
                mViewModel.searchFileList(keyword,sortIndex)
            }
            adapter = FileSearchAdapter()
            adapter?.run {
               // The lambda's adapter parameter shadows the field; this is the FileSearchAdapter
               // that gets passed on.
               setOnItemClickListener { adapter, view, position ->
                   toggleItemCheck(this,position)
                }
            }
            fileRv.adapter = adapter
            //排序
            sortBtn.setOnClickListener {
                showSortPicker()
            }
            downloadBtn.setOnClickListener {
                requestPermissionAndDownload(it)
            }
            //删除
            deleteBtn.setOnClickListener {
                DialogHelper.showConfirmDialog(requireActivity(),"文件删除","文件删除会把该文件直接删除且无法恢复，确定删除？"){
                    // Only the ids of ticked rows are sent, and rows with a null id are dropped.
                    // Ticking 3 rows, one of them without an id, deletes 2.
                    val list = adapter?.run {
                        data.filter {
                            it.check
                        }.mapNotNull { it.id }
                    }
                    list?.toMutableList()?.let { mViewModel.deleteFile(it) }
                }
            }
            //重命名
            renameBtn.setOnClickListener {
                val list = adapter?.run {
                    data.filter {
                        it.check
                    }.toMutableList().also {
                        // Leaves the click handler before any dialog is shown; when nothing is
                        // ticked, firstOrNull below returns instead.
                        if(it.size > 1){
                            ToastUtil.showShort("一次只能重命名一个文件")
                            return@setOnClickListener
                        }
                    }
                }
                // The bar can stay up after a reload has cleared the ticks: then there is nothing to rename.
                val file = list?.firstOrNull() ?: return@setOnClickListener
                // The input is prefilled with the current name; the entered text and the Int form
                // of the id go to renameFile.
                DialogHelper.showInputDialogWithValue(requireActivity(),"文件重命名","请输入文件夹名称",file.name){
                    file.id?.let { id ->
                        mViewModel.renameFile(it,id.toInt())
                    }
                }
            }
            //移动
            moveBtn.setOnClickListener {
                val list = adapter?.run {
                    data.filter {
                        it.check
                    }.toMutableList().also {
                        if(it.size > 1){
                            ToastUtil.showShort("一次只能移动一个文件")
                            return@setOnClickListener
                        }
                    }
                }
                // Kept in a field because the move dialog reads it later, once a target folder id
                // is chosen.
                selectedFile = list?.firstOrNull() ?: return@setOnClickListener
                MoveFileDialog(requireActivity()){
                    pid ->
                    selectedFile?.id?.let {
                        mViewModel.moveFile(pid,it.toInt())
                    }
                }.show()
            }
        }
        // The first load uses an empty keyword and sortIndex -1.
        mViewModel.searchFileList(keyword,sortIndex)
    }

    private fun toggleItemCheck(adapter: FileSearchAdapter?, position: Int) {
        val item = adapter?.getItem(position)
        item?.let {
            it.check = !it.check
            adapter?.notifyItemChanged(position)
        }
        // Counts over every row after the toggle, so unticking the last ticked row gives 0 and
        // hides the bar.
        val checkedCount = adapter?.data?.count { it.check }
        //有选中文件时显示底部操作栏
        if (checkedCount != null && checkedCount > 0){
            mDataBinding.btmFl.visible()
        }else{
            mDataBinding.btmFl.gone()
        }
    }

    private fun showSortPicker() {
        val picker = OptionPicker(requireActivity())
        picker.setTitle("排序方式")
        picker.setData(
            "文件名（从A到Z）",
            "文件名（从Z到A）",
            "大小（从大到小）",
            "大小（从小到大）",
            "时间（从早到晚）",
            "时间（从晚到早）"
        )
        picker.setDefaultPosition(if(sortIndex >=0 )sortIndex else 0)
        picker.setOnOptionPickedListener(object : OnOptionPickedListener {
            override fun onOptionPicked(index: Int, item: Any?) {
                // The index is the position in the label list above, from 0 for name A to Z up to
                // 5 for time from late to early.
                sortIndex = index
                mViewModel.searchFileList(keyword,sortIndex)
            }

        })
        picker.show()
    }

    private fun requestPermissionAndDownload(view: View) {
        // The helper reports the grant result to downloadChecked, and the download happens only
        // from there.
        StoragePermissionHelper.requestStoragePermission(
            this
        ) { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
            this.downloadChecked(
                allGranted,
                grantedList,
                deniedList
            )
        }
    }

    private fun downloadChecked(
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        // Nothing happens unless every requested permission was granted.
        if(allGranted) {
            val checkList = adapter?.data?.filter { it?.check == true }
            checkList?.let {
                // The toast gives the number of ticked rows before any download starts, and each
                // row then starts its own download with its name and url.
                ToastUtil.showShort("开始下载${it.size}个文件")
                for (data in it) {
                    FileDownloadManager.getInstance().doDownloadFile(data.name, data.url, object : ResultCallback {
                        override fun onSuccess(srcApkTarPath: String) {
                            // Results are toasted through runOnUiThread, one toast for each file
                            // that succeeds or fails.
                            runOnUiThread { ToastUtil.showShort("下载文件成功") }
                        }

                        override fun onProgress(downloadProgress: Int) {
                        }

                        override fun onError(msg: String?) {
                            runOnUiThread { ToastUtil.showShort(msg.toString()) }
                        }
                    })
                }
            }
        }
    }


}
