/*
 * Holds the state and network calls behind a file search screen. searchFileList builds a request
 * from parentId, a keyword and a sort code, then publishes the result to fileListLiveData. Delete,
 * rename and move each send one request. On success they show a toast and rerun the search with
 * the stored keyword and sort code, so the list refreshes with the same filter. Failures go
 * through handleError.
 */
package com.veltetia.cloudstorage.ui.file.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.util.ToastUtil
import com.veltetia.cloudstorage.repository.bean.FileListResult

import kotlinx.coroutines.launch

import unnamed.NetRepository
import unnamed.handleError

/**
 * 文件搜索页面ViewModel
 */
class FileSearchViewModel : BaseViewModel<NetRepository>() {

    val fileListLiveData = MutableLiveData<FileListResult?>()

    /**
     * Read only when a search is launched, so it must be set before searchFileList is called.
     */
    var parentId: Int = 0
    var keyword: String = ""
        private set
    /**
     * A value of -1 or any other code outside 0..5 adds no sort parameter to the request.
     */
    var sortType: Int = -1
        private set

    /**
     * 获取文件列表
     * 获取列表参数
     *     parentId 父文件夹id
     *     fileNameSort 升序asc 降序desc 默认不排序
     *     fileSizeSort 升序asc 降序desc 默认不排序
     *     timeSort 升序asc 降序desc 默认不排序
     *     keyword 搜索关键字
     *     fileType 文件类型
     */
    fun searchFileList(keyword: String, sortType: Int) {
        // Stored before the request so that later delete, rename and move calls can repeat this
        // same search.
        this.keyword = keyword
        this.sortType = sortType
        viewModelScope.launch {
            val params = hashMapOf<String, Any>()
            params["parentId"] = parentId
            params["keyword"] = keyword
            // Every search sends fileType "2", whatever the arguments are.
            params["fileType"] = "2"
            // At most one sort key is sent per request. For example, sortType 3 adds
            // fileSizeSort=asc.
            when (sortType) {
                0 -> params["fileNameSort"] = "asc"
                1 -> params["fileNameSort"] = "desc"
                2 -> params["fileSizeSort"] = "desc"
                3 -> params["fileSizeSort"] = "asc"
                4 -> params["timeSort"] = "asc"
                5 -> params["timeSort"] = "desc"
                else -> {
                }
            }
            repository.getFileList(params).onSuccess {
                // viewModelScope runs on the main dispatcher, so value can be set directly.
                fileListLiveData.value = it
            }.handleError()
        }
    }

    /**
     * 删除文件
     *
     * @param id List<Int>
     */
    fun deleteFile(id: List<Int>) {
        viewModelScope.launch {
            val params = hashMapOf<String, Any>()
            // The ids are sent as one comma-joined string, so [3, 7] becomes "3,7".
            params["ids"] = id.joinToString(",")
            repository.deleteFile(params).onSuccess {
                ToastUtil.showShort("删除文件成功")
                searchFileList(keyword, sortType)
            }.handleError()
        }
    }

    /**
     * 重命名文件
     *
     * @param fileName String
     * @param id Int
     */
    fun renameFile(fileName: String, id: Int) {
        viewModelScope.launch {
            val params = hashMapOf<String, Any>()
            params["fileName"] = fileName
            params["id"] = id
            repository.renameFile(params).onSuccess {
                ToastUtil.showShort("重命名成功")
                searchFileList(keyword, sortType)
            }.handleError()
        }
    }

    /**
     * 移动文件
     *
     * @param dirId Int
     * @param id Int
     */
    fun moveFile(dirId: Int, id: Int) {
        viewModelScope.launch {
            val params = hashMapOf<String, Any>()
            params["dirId"] = dirId
            params["id"] = id
            repository.moveFile(params).onSuccess {
                ToastUtil.showShort("移动文件成功")
                searchFileList(keyword, sortType)
            }.handleError()
        }
    }

}
