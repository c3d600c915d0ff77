/*
 * Screen that switches between a download list and an upload list inside R.id.container. Each tab
 * button updates both buttons' selected states and calls showTab. showTab hides whichever
 * fragments exist, then either adds the requested fragment on first use or shows the existing one,
 * all in one committed transaction. Fragments are created lazily and kept in fields, so going back
 * to a tab reuses the same instance.
 */
package com.veltetia.cloudstorage.ui.main

import androidx.fragment.app.FragmentTransaction
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.base.BusinessBaseActivity
import com.veltetia.cloudstorage.databinding.ActivityFileTransferBinding
import com.veltetia.cloudstorage.ui.main.fragment.FileDownloadFragment
import com.veltetia.cloudstorage.ui.main.fragment.FileUploadFragment
import com.veltetia.cloudstorage.ui.main.viewmodel.FileTransferViewModel

/**
 * 文件传输界面
 */
class FileTransferActivity :
    BusinessBaseActivity<FileTransferViewModel, ActivityFileTransferBinding>() {

    private var downloadFragment: FileDownloadFragment? = null
    private var uploadFragment: FileUploadFragment? = null

    override fun initView() {
        with(mDataBinding) {
            iconView.setOnClickListener { closeOnClick() }
            uploadButton.isSelected = true
            // The upload button starts selected, and clicking it shows tab 0, the
            // FileDownloadFragment, which matches the initial showTab(0).
            uploadButton.setOnClickListener { onDownloadTabClick(this) }
            // Clicking the download button shows tab 1, the FileUploadFragment.
            downloadButton.setOnClickListener { onUploadTabClick(this) }
            showTab(0)
        }
    }

    private fun closeOnClick() {
        finish()
    }

    /**
     * 点击下载tab
     */
    private fun onDownloadTabClick(binding: ActivityFileTransferBinding) {
        binding.downloadButton.isSelected = false
        binding.uploadButton.isSelected = true
        showTab(0)
    }

    /**
     * 点击上传tab
     */
    private fun onUploadTabClick(binding: ActivityFileTransferBinding) {
        binding.uploadButton.isSelected = false
        binding.downloadButton.isSelected = true
        showTab(1)
    }

    /**
     * 显示上传、下载列表
     */
    private fun showTab(tab: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Hiding every existing fragment first leaves only the chosen one visible; a fragment
        // never created is skipped because its field is still null.
        hideFragments(fragmentTransaction)
        // Any value other than 0 selects the upload fragment.
        if (tab == 0) {
            if (downloadFragment == null) {
                downloadFragment = FileDownloadFragment()
                fragmentTransaction.add(R.id.container, downloadFragment!!)
            } else {
                fragmentTransaction.show(downloadFragment!!)
            }
        } else {
            if (uploadFragment == null) {
                uploadFragment = FileUploadFragment()
                fragmentTransaction.add(R.id.container, uploadFragment!!)
            } else {
                fragmentTransaction.show(uploadFragment!!)
            }
        }
        fragmentTransaction.commit()
    }


    private fun hideFragments(fragmentTransaction: FragmentTransaction) {
        downloadFragment?.let {
            fragmentTransaction.hide(it)
        }
        uploadFragment?.let {
            fragmentTransaction.hide(it)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_file_transfer
    }

    override fun initDataObserver() {

    }
}
