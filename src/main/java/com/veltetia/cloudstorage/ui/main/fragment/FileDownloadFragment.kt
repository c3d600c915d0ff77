package com.veltetia.cloudstorage.ui.main.fragment

import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.config.ProjectConfig
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.FragmentFileTransferDownloadBinding
import com.veltetia.cloudstorage.event.FreeUploadCount
import com.veltetia.cloudstorage.ui.main.adapter.FileDownloadDoingAdapter
import com.veltetia.cloudstorage.ui.main.adapter.FileDownloadFinishAdapter
import com.veltetia.cloudstorage.ui.main.viewmodel.FileDownloadViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.FileUtil
import unnamed.FreeCountManager
import unnamed.PermissionUtil
import unnamed.clearDrawableLeft
import unnamed.showDrawableLeft

class FileDownloadFragment :
    BaseLazyFragment<FileDownloadViewModel, FragmentFileTransferDownloadBinding>() {

    var finishAdapter: FileDownloadFinishAdapter? = null
        private set
    var doingAdapter: FileDownloadDoingAdapter? = null
        private set

    override fun getLayoutId(): Int = R.layout.fragment_file_transfer_download

    override fun regEvent(): Boolean = true

    override fun initView() {
        with(mDataBinding) {
            doingAdapter = FileDownloadDoingAdapter()
            rvDoing.adapter = doingAdapter

            finishAdapter = FileDownloadFinishAdapter()
            finishAdapter?.setOnItemClickListener { adapter, view, i ->
                // Opening the downloaded file needs storage permission first
                PermissionUtil.requestStoragePermission(requireActivity()) { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
                    if (allGranted) {
                        finishAdapter?.getItem(i)?.let { item ->
                            FileUtil.openFile(requireContext(), item.saveDir, item.fileName)
                        }
                    }
                }

            }
            rvFinish.adapter = finishAdapter

            tvClear.setOnClickListener {
                if (ProjectConfig.config.isADFree) {
                    mViewModel.clearFinished()
                } else {
                    if (FreeCountManager.getFreeCount() == 0) {
                        startRewardVideoAD(onReward = {
                            mViewModel.clearFinished()
                        })
                    } else {
                        mViewModel.clearFinished()
                    }
                }
            }
            updateClearButton()
        }

        mViewModel.loadDoingTasks()
        mViewModel.loadFinishTasks()

    }

    override fun initDataObserver() {

        mViewModel.doing.observe(this) {
            doingAdapter?.setList(it)
        }

        mViewModel.finish.observe(this) {
            if(it.isNullOrEmpty()) {
                finishAdapter?.setEmptyView(R.layout.empty_view)
            } else {
                finishAdapter?.removeEmptyView()
            }
            finishAdapter?.setList(it)
        }
    }

    override fun lazyLoadData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FreeUploadCount) {
        when (event) {
            else -> {
                updateClearButton()
            }
        }
    }

    private fun updateClearButton() {
        if (!ProjectConfig.config.isShowAdIcon) {
            mDataBinding.tvClear.clearDrawableLeft()
            return
        }
        if (FreeCountManager.getFreeCount() == 0) {
            mDataBinding.tvClear.showDrawableLeft(R.drawable.img_ad)
        } else {
            mDataBinding.tvClear.clearDrawableLeft()
        }
    }

}
