/*
 * Shows two lists, one for active uploads and one for finished uploads, each fed by the
 * FileUploadViewModel LiveData. initView creates both adapters, wires a pause/resume child click
 * on active rows and the clear button, and then loads both lists. initDataObserver pushes every
 * list update into its adapter. The clear button needs a rewarded ad only when the app is not
 * ad-free and no free uses remain. FreeUploadCount events refresh the ad icon, and onDestroy stops
 * the view model's polling.
 */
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
import unnamed.clearDrawableLeft
import unnamed.UserInfoManager
import unnamed.showDrawableLeft

class FileUploadFragment :
    BaseLazyFragment<FileUploadViewModel, FragmentFileTransferUploadBinding>() {

    /**
     * Readable from outside but set only here. Both adapters stay null until initView runs.
     */
    var finishAdapter: FileUploadFinishAdapter? = null
        private set
    var doingAdapter: FileUploadDoingAdapter? = null
        private set

    override fun getLayoutId(): Int = R.layout.fragment_file_transfer_upload

    override fun regEvent(): Boolean = true

    override fun initView() {
        with(mDataBinding) {
            doingAdapter = FileUploadDoingAdapter()
            // Registering btn_iv is what makes taps on that button reach the child click listener
            // below.
            doingAdapter?.addChildClickViewIds(R.id.btn_iv)
            doingAdapter?.setOnItemChildClickListener { adapter, view, i ->
                if (R.id.btn_iv == view.id) {
                    // The record's paused flag decides the call: a paused upload is resumed and an
                    // active one is paused, keyed by its filePath. A record with a null path is
                    // ignored.
                    doingAdapter?.getItem(i)?.apply {
                        val path = filePath
                        if (path != null) {
                            if (paused) {
                                mViewModel.resumeUpload(path)
                            } else {
                                mViewModel.pauseUpload(path)
                            }
                        }
                    }
                }
            }
            rvDoing.adapter = doingAdapter

            // Finished uploads get no click listener, so tapping them does nothing.
            finishAdapter = FileUploadFinishAdapter()
            rvFinish.adapter = finishAdapter

            // The ad-free config clears at once. Otherwise, a free count of 0 clears only after
            // the rewarded ad pays out, and any other count clears directly.
            tvClear.setOnClickListener {
                if (ProjectConfig.config.isADFree) {
                    mViewModel.clearAll()
                } else {
                    if (UserInfoManager.getUploadFreeAdCount() == 0) {
                        startRewardVideoAD(onReward = {
                            mViewModel.clearAll()
                        })
                    } else {
                        mViewModel.clearAll()
                    }
                }
            }
            updateClearButton()
        }

        // Loading starts after the adapters exist. Observer updates use ?., so an update that
        // reached a null adapter would be dropped.
        mViewModel.loadUploadingList()
        mViewModel.loadUploadedList()
    }

    override fun initDataObserver() {

        mViewModel.uploadingList.observe(this) {
            doingAdapter?.setList(it)
        }

        mViewModel.uploadedList.observe(this) {
            // A null or empty list shows empty_view, and the empty view is removed again once
            // items arrive.
            if (it.isNullOrEmpty()) {
                finishAdapter?.setEmptyView(R.layout.empty_view)
            } else {
                finishAdapter?.removeEmptyView()
            }
            finishAdapter?.setList(it)
        }
    }

    /**
     * Left empty because initView already starts loading.
     */
    override fun lazyLoadData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the view model's polling once the fragment is destroyed.
        mViewModel.stopPolling()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FreeUploadCount) {
        // There is only an else branch, so any FreeUploadCount event refreshes the button.
        when (event) {
            else -> {
                updateClearButton()
            }
        }
    }

    /**
     * The ad drawable appears only when ad icons are enabled and the free count is 0. In every
     * other case it is cleared.
     */
    private fun updateClearButton() {
        if (!ProjectConfig.config.isShowAdIcon) {
            mDataBinding.tvClear.clearDrawableLeft()
            return
        }
        if (UserInfoManager.getUploadFreeAdCount() == 0) {
            mDataBinding.tvClear.showDrawableLeft(R.drawable.img_ad)
        } else {
            mDataBinding.tvClear.clearDrawableLeft()
        }
    }

}
