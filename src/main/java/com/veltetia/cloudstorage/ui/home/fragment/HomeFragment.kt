/*
 * Home screen that offers folder creation, file, image and video upload, links to the VIP and
 * transfer pages, and an ad feed slot. Each upload button first requires login. With the ad-free
 * config it goes straight to the storage permission request. Otherwise it stores the upload kind
 * in pendingAction and calls getFreeSizeByVideo, either directly or inside a callback handed to
 * startRewardVideoAD. When freeSizeSuccess emits true, the stored kind picks the permission
 * request to run. A granted permission opens the document picker or PictureSelector, and the
 * picked items pass a DialogHelper space check before doUploadFile.
 */
package com.veltetia.cloudstorage.ui.home.fragment

import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.config.ProjectConfig
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.veltetia.cloudstorage.App
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.FragmentHomeBinding
import com.veltetia.cloudstorage.event.AddAdStartFeed
import com.veltetia.cloudstorage.event.FreeUploadCount
import com.veltetia.cloudstorage.event.RemoveAdStartFeed
import com.veltetia.cloudstorage.ui.home.viewmodel.HomeViewModel
import com.veltetia.cloudstorage.ui.login.activity.SmsLoginActivity
import com.veltetia.cloudstorage.ui.main.FileTransferActivity
import com.veltetia.cloudstorage.ui.vip.VipActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogHelper
import unnamed.FileUtils
import unnamed.PictureEngineFactory
import unnamed.StoragePermissionHelper
import unnamed.GotoFileListener
import unnamed.UserInfoManager
import unnamed.gone
import unnamed.visible

class HomeFragment : BaseLazyFragment<HomeViewModel, FragmentHomeBinding>() {

    override fun regEvent(): Boolean = true

    /**
     * Host callback invoked after a folder is created successfully; when it is null, only the
     * toast appears.
     */
    var listener: GotoFileListener? = null

    /**
     * Upload kind waiting on getFreeSizeByVideo: 0 none, 1 file, 2 image, 3 video. The
     * freeSizeSuccess observer consumes it and resets it to 0.
     */
    internal var pendingAction: Int = 0

    /**
     * Registered as a field so the launcher exists before the fragment is created, as AndroidX
     * requires; openDocumentPicker launches it and onPickResult receives the outcome.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? -> this.onPickResult(result) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }


    override fun initView() {
        // 沉浸式状态栏
        ImmersionBar.with(this).statusBarView(mDataBinding.viewStatusBar).statusBarDarkFont(true).init()

        //传输
        mDataBinding.btnTransfer.setOnClickListener { v: View -> this.openFileTransfer(v) }
        //开通VIP
        mDataBinding.tvOpenVip.setOnClickListener { v: View -> this.openVipPage(v) }
        //创建文件夹
        mDataBinding.llCreateFolder.setOnClickListener { v: View -> this.showCreateFolderDialog(v) }
        //上传文件
        mDataBinding.llUploadFile.setOnClickListener { v: View -> onUploadFileClick(v) }
        //上传图片
        mDataBinding.llUploadPic.setOnClickListener { v: View -> this.onUploadPicClick(v) }
        //上传视频
        mDataBinding.llUploadVideo.setOnClickListener { v: View -> this.onUploadVideoClick(v) }

        // Sets the unlock card and the upload icons from the current config when the view is
        // built.
        updateUnlockCard()
    }

    override fun initDataObserver() {

        // Only a true value reacts; false emissions are ignored without a message.
        mViewModel.addFileFolderSuccess.observe(this){
            if (it){
                ToastUtil.showShort("创建文件夹成功")
                if (listener != null) {
                    listener?.gotoFileFragment()
                }
            }
        }


        // Refreshes VIP info, then resumes the action stored by an upload click. With
        // pendingAction 0, for example after the ad-free isBlackAd path, only the refresh happens.
        mViewModel.freeSizeSuccess.observe(this) {
            if (it) {
                mViewModel.getVipInfo()
                //执行之前挂起的事件
                when(pendingAction){
                    1-> requestFilePermission()
                    2-> requestPicPermission()
                    3-> requestVideoPermission()
                }
                // Reset so a later success does not open the same picker again.
                pendingAction = 0


            }

        }

    }

    override fun lazyLoadData() {
        if (ProjectConfig.config.isADFree){
            mDataBinding.adContent.gone()
        }else{
            mDataBinding.adContent.visible()
            // The empty-child check keeps a second feed from being added when lazy loading or
            // AddAdStartFeed repeats.
            if (mDataBinding.adContent.childCount == 0) {
                adStartFeed(mDataBinding.adContent)
            }
        }
    }

    private fun openVipPage(v: View?) {
        val intent = Intent(this.requireContext(), VipActivity::class.java)
        startActivity(intent)
    }

    private fun showCreateFolderDialog(v: View?) {
        // ensureLoggedIn returns true when the user is not logged in, so every action handler
        // stops there.
        if (ensureLoggedIn()) return
        DialogHelper.showInputDialog(
            requireActivity(),
            "新建文件夹名称",
            "请输入文件夹名称"
        ) { name: String ->
            mViewModel.addFileFolder(name)
        }

    }

    private fun onUploadFileClick(v: View?) {
        if (ensureLoggedIn()) return
        if (ProjectConfig.config.isADFree) {
            // In ad-free mode isBlackAd also requests free size, but pendingAction is left
            // untouched, so the picker opens only through the direct permission call below.
            if (ProjectConfig.config.isBlackAd) {
                mViewModel.getFreeSizeByVideo()
            }
            requestFilePermission()
        } else {
            // A free-upload count of 0 sends the request through startRewardVideoAD's callback;
            // any other count requests it immediately. Either way the picker waits for
            // freeSizeSuccess.
            if (UserInfoManager.getUploadFreeAdCount() == 0) {
                startRewardVideoAD(false, null, {
                    pendingAction = 1
                    mViewModel.getFreeSizeByVideo()
                }, null, null, false)
            } else {
                pendingAction = 1
                mViewModel.getFreeSizeByVideo()
            }

        }
    }

    private fun onUploadPicClick(v: View?) {
        if (ensureLoggedIn()) return
        if (ProjectConfig.config.isADFree) {
            if (ProjectConfig.config.isBlackAd) {
                mViewModel.getFreeSizeByVideo()
            }
            requestPicPermission()
        } else {

            if (UserInfoManager.getUploadFreeAdCount() == 0) {
                startRewardVideoAD(false, null, {
                    pendingAction = 2
                    mViewModel.getFreeSizeByVideo()
                }, null, null, false)
            } else {
                pendingAction = 2
                mViewModel.getFreeSizeByVideo()
            }
        }
    }

    private fun onUploadVideoClick(v: View?) {
        if (ensureLoggedIn()) return
        if (ProjectConfig.config.isADFree) {
            if (ProjectConfig.config.isBlackAd) {
                mViewModel.getFreeSizeByVideo()
            }
            requestVideoPermission()
        } else {
            if (UserInfoManager.getUploadFreeAdCount() == 0) {
                // Unlike the file and image paths, this one passes PendingVideoPickAction instead
                // of an inline lambda.
                startRewardVideoAD(false, null, PendingVideoPickAction(this), null, null, false)
            } else {
                pendingAction = 3
                mViewModel.getFreeSizeByVideo()
            }
        }
    }

    private fun updateUploadIcons() {
        // The ad badge shows only when ad icons are enabled and no free uploads remain; otherwise
        // the backgrounds are cleared.
        if (ProjectConfig.config.isShowAdIcon && UserInfoManager.getUploadFreeAdCount() == 0) {
            mDataBinding.tvUploadFile.setBackgroundResource(R.mipmap.icon_upload_file_ad)
            mDataBinding.tvUploadPic.setBackgroundResource(R.mipmap.icon_upload_file_ad)
            mDataBinding.tvUploadVideo.setBackgroundResource(R.mipmap.icon_upload_file_ad)
        } else {
            mDataBinding.tvUploadFile.background = null
            mDataBinding.tvUploadPic.background = null
            mDataBinding.tvUploadVideo.background = null
        }
    }

    private fun updateUnlockCard() {
        // The unlock card is visible only to non-members while payment is open; the upload icons
        // are refreshed in both cases.
        if (!ProjectConfig.config.isMember && ProjectConfig.config.isOpenPay) {
            mDataBinding.cvUnlock.visible()

        } else {
            mDataBinding.cvUnlock.gone()
        }

        updateUploadIcons()
    }

    internal fun requestFilePermission() {
        StoragePermissionHelper.requestStoragePermission(requireActivity()
        ) { allGranted, grantedList, deniedList ->
            this.onFilePermissionResult(
                allGranted,
                grantedList,
                deniedList
            )
        }
    }

    private fun onFilePermissionResult(
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        // Partial or denied grants do nothing; the picker opens only when every requested
        // permission is granted.
        if (allGranted) {
            openDocumentPicker()
        }
    }

    internal fun requestPicPermission() {
        StoragePermissionHelper.requestStoragePermission(requireActivity()) { allGranted, grantedList, deniedList ->
            this.onPicPermissionResult(
                allGranted,
                grantedList,
                deniedList
            )
        }
    }

    private fun onPicPermissionResult(
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        if (allGranted) {
            // Up to 9 still images, with GIFs and the camera tile excluded; the selection goes to
            // ImageSelectListener.
            PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .isGif(false)
                .setMaxSelectNum(9)
                .isDisplayCamera(false)
                .setImageEngine(PictureEngineFactory.createEngine())
                .forResult(ImageSelectListener(this))

        }
    }

    internal fun requestVideoPermission() {
        StoragePermissionHelper.requestStoragePermission(requireActivity()) { allGranted, grantedList, deniedList ->
            this.onVideoPermissionResult(allGranted, grantedList, deniedList)
        }
    }

    private fun onVideoPermissionResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted) {
            PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .isGif(false)
                .setMaxSelectNum(9)
                .isDisplayCamera(false)
                .setImageEngine(PictureEngineFactory.createEngine())
                .forResult(VideoSelectListener(this))

        }
    }

    /**
     * A single returned uri takes priority over clipData. Each clip item gets its own space check
     * and upload, and null item uris are skipped.
     */
    private fun onPickResult(result: ActivityResult?) {
        if (result == null) return
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val uri = data?.data
            val clipData: ClipData? = data?.clipData
            if (uri != null) {
                DialogHelper.checkUploadSpace(requireActivity(), uri){
                    ToastUtil.showShort("1个文件开始上传")
                    mViewModel.doUploadFile(uri)
                }
            } else if (clipData != null) {
                for (i in 0..<clipData.itemCount) {
                    val itemUri = clipData.getItemAt(i).uri
                    if (itemUri != null) {
                        DialogHelper.checkUploadSpace(requireActivity(), itemUri){
                            // The toast shows the total item count on every confirmation, so 3
                            // picked files show "3个文件开始上传" up to three times.
                            ToastUtil.showShort("${clipData.itemCount}个文件开始上传")
                            mViewModel.doUploadFile(itemUri)
                        }
                    }
                }
            }
        }
    }

    fun openDocumentPicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Any MIME type is allowed, limited to openable documents.
        intent.type = "*/*"
        filePicker.launch(intent)
    }

    /**
     * Adds up the sizes of all items, checks that total once against cloud space, and on
     * confirmation uploads each path in list order. A null list does nothing.
     */
    internal fun uploadMedia(list: java.util.ArrayList<LocalMedia>?) {
        if (list != null) {
            var size : Long = 0
            for (fileBean in list) {
                val fileSize =
                    FileUtils.getFileSize(App.instance.contentResolver, fileBean.path.toUri())
                // Null or empty size strings count as 0, so the sizes "1024", "" and "2048" add up
                // to 3072.
                if (fileSize != null&&fileSize.isNotEmpty()){
                    size += fileSize.toLong()
                }
            }

            DialogHelper.checkCloudSpace(requireActivity(), size){
                ToastUtil.showShort("${list.size}个文件开始上传")
                for (fileBean in list) {
                    LogUtil.d("相册地址",fileBean.path)
                    mViewModel.doUploadFile(fileBean.path.toUri())
                }
            }
        }
    }
    /**
     * Shows the login dialog, whose confirm action opens SmsLoginActivity, and returns true;
     * returns false when the user is already logged in.
     */
    private fun ensureLoggedIn(): Boolean {
        if (!UserInfoManager.isLoggedIn()) {
            UserInfoManager.showLoginDialog(requireContext()) {
                startActivity(Intent(requireContext(), SmsLoginActivity::class.java))
            }
            return true
        }
        return false
    }

    private fun openFileTransfer(v: View?) {
        val intent = Intent(this.requireContext(), FileTransferActivity::class.java)
        startActivity(intent)
    }

    /**
     * A change in the free upload count can switch the ad badges on or off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FreeUploadCount) {
        updateUploadIcons()
    }


    /**
     * Hides the feed slot but keeps its children, so a later AddAdStartFeed does not reload the
     * feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        mDataBinding.adContent.gone()
        updateUnlockCard()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        mDataBinding.adContent.visible()
        if (mDataBinding.adContent.childCount == 0) {
            adStartFeed(mDataBinding.adContent)
        }
        updateUnlockCard()
    }

    companion object
}
