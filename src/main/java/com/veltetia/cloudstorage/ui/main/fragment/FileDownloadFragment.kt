/*
 * Shows two lists, one for active downloads and one for finished downloads, each fed by the
 * FileDownloadViewModel LiveData. initView creates both adapters, wires the item click and the
 * clear button, and then asks the view model to load both lists. initDataObserver pushes every new
 * list into its adapter. The clear button needs a rewarded ad only when the app is not ad-free and
 * no free uses remain. A FreeUploadCount event refreshes the ad icon on that button, and onDestroy
 * stops the view model's polling.
 */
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
import unnamed.FileUtils
import unnamed.StoragePermissionHelper
import unnamed.UserInfoManager
import unnamed.clearDrawableLeft
import unnamed.showDrawableLeft

class FileDownloadFragment :
    BaseLazyFragment<FileDownloadViewModel, FragmentFileTransferDownloadBinding>() {

    /**
     * Readable from outside but set only here. Both adapters stay null until initView runs.
     */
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
            // The tapped file opens only after every storage permission is granted. The item is
            // looked up by position inside the callback, so a position that is no longer valid
            // opens nothing.
            finishAdapter?.setOnItemClickListener { adapter, view, i ->
                // Opening the downloaded file needs storage permission first
                StoragePermissionHelper.requestStoragePermission(requireActivity()) { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
                    if (allGranted) {
                        finishAdapter?.getItem(i)?.let { item ->
                            FileUtils.openFile(requireContext(), item.filePath, item.fileName)
                        }
                    }
                }

            }
            rvFinish.adapter = finishAdapter

            // The ad-free config clears at once. Otherwise, a free count of 0 clears only inside
            // the reward callback after the ad, and any other count clears directly.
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
            // Sets the ad icon at startup, and the FreeUploadCount event refreshes it later.
            updateClearButton()
        }

        // Loading starts after both adapters are assigned. Observer updates go through ?., so an
        // update that arrived with a null adapter would be dropped.
        mViewModel.loadDownloadingList()
        mViewModel.loadDownloadedList()

    }

    override fun initDataObserver() {

        mViewModel.downloadingList.observe(this) {
            doingAdapter?.setList(it)
        }

        mViewModel.downloadedList.observe(this) {
            // The empty view is set or removed before setList, so a null or empty list shows
            // empty_view instead of a blank area.
            if(it.isNullOrEmpty()) {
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
        mViewModel.stopPolling()
    }

    /**
     * EventBus delivers this on the main thread, since registration is enabled by regEvent
     * returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FreeUploadCount) {
        // There is only an else branch, so any FreeUploadCount refreshes the button.
        when (event) {
            else -> {
                updateClearButton()
            }
        }
    }

    /**
     * The ad drawable shows only when ad icons are enabled and no free uses remain. In every other
     * case the left drawable is cleared.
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
