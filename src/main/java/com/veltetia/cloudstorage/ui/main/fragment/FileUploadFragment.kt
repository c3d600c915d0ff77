package com.veltetia.cloudstorage.ui.main.fragment

import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.config.ProjectConfig
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.FragmentFileTransferUploadBinding
import com.veltetia.cloudstorage.event.FreeUploadCount
import com.veltetia.cloudstorage.ui.main.adapter.FileUploadDoingAdapter
import com.veltetia.cloudstorage.ui.main.adapter.FileUploadFinishAdapter
import com.veltetia.cloudstorage.ui.main.viewmodel.FileUploadViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.FreeCountManager
import unnamed.clearDrawableLeft
import unnamed.showDrawableLeft

class FileUploadFragment :
    BaseLazyFragment<FileUploadViewModel, FragmentFileTransferUploadBinding>() {

    var finishAdapter: FileUploadFinishAdapter? = null
        private set
    var doingAdapter: FileUploadDoingAdapter? = null
        private set

    override fun getLayoutId(): Int = R.layout.fragment_file_transfer_upload

    override fun regEvent(): Boolean = true

    override fun initView() {
        with(mDataBinding) {
            doingAdapter = FileUploadDoingAdapter()
            doingAdapter?.addChildClickViewIds(R.id.iv_state)
            doingAdapter?.setOnItemChildClickListener { adapter, view, i ->
                if (R.id.iv_state == view.id) {
                    doingAdapter?.getItem(i)?.apply {
                        val id = taskId
                        if (id != null) {
                            if (isPaused) {
                                mViewModel.resumeUpload(id)
                            } else {
                                mViewModel.pauseUpload(id)
                            }
                        }
                    }
                }
            }
            rvDoing.adapter = doingAdapter

            finishAdapter = FileUploadFinishAdapter()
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
            if (it.isNullOrEmpty()) {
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
