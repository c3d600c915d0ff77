/*
 * Shows the cloud files of the current folder as a grid, with a clickable breadcrumb path, an add
 * menu for new folders and uploads, and an ad slot. Tapping a folder pushes it onto pathList, sets
 * the view model's parentId and reloads. The fileListResult observer then switches between a
 * three-column grid and a linear empty view. An upload first checks for a bound account, then
 * either opens a picker directly, starts a reward ad carrying a pending-pick action, or records
 * pendingAction and waits for freeSizeState to open the picker. Picked media and documents go
 * through a space-check dialog before the upload action objects take over, and resetToRoot returns
 * everything to folder id 0.
 */
package com.veltetia.cloudstorage.ui.file.fragment

import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.config.ProjectConfig
import com.jallenia.base.util.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.veltetia.cloudstorage.App
import com.veltetia.cloudstorage.R
import com.veltetia.cloudstorage.databinding.FragmentFileBinding
import com.veltetia.cloudstorage.event.AddAdStartFeed
import com.veltetia.cloudstorage.event.RemoveAdStartFeed
import com.veltetia.cloudstorage.repository.bean.FileListBean
import com.veltetia.cloudstorage.ui.file.FileSearchActivity
import com.veltetia.cloudstorage.ui.file.adapter.FileAdapter
import com.veltetia.cloudstorage.ui.file.pop.FileMorePopWindow
import com.veltetia.cloudstorage.ui.file.viewmodel.FileViewModel
import com.veltetia.cloudstorage.ui.login.activity.SmsLoginActivity
import com.veltetia.cloudstorage.ui.main.FileTransferActivity
import com.veltetia.cloudstorage.ui.vip.VipActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionCallbacks
import unnamed.DialogHelper
import unnamed.FileMoreListener
import unnamed.FileUtils
import unnamed.PictureEngineFactory
import unnamed.SpanBuilder
import unnamed.StoragePermissionHelper
import unnamed.UserInfoManager
import unnamed.gone
import unnamed.span
import unnamed.text
import unnamed.visible

/**
 * 文件列表
 */
class FileFragment : BaseLazyFragment<FileViewModel, FragmentFileBinding>() {
    /**
     * Assigned only in initView, so every use goes through a safe call and does nothing while it
     * is still null.
     */
    var adapter: FileAdapter? = null
        private set
    /**
     * Folders opened below the root, in order, with the root itself not included; buildPathText
     * renders one segment per entry. A folder tap appends to it and resetToRoot clears it.
     */
    var pathList = mutableListOf<FileListBean>()
    /**
     * Only 1, 2 and 3 have an effect: the freeSizeState observer opens the file, image or video
     * picker for the value stored here when the free-size request reports true.
     */
    internal var pendingAction = 0 // 0: 无, 1: 文件, 2: 图片, 3: 视频

    override fun getLayoutId(): Int =
        R.layout.fragment_file
    override fun regEvent(): Boolean {
        return true
    }

    override fun initDataObserver() {
        // A null result and an empty list take the same branch, because it?.list is null in both
        // and isNullOrEmpty is true. The search card is shown only while the folder has items, and
        // setList receives the list (possibly null) either way.
        mViewModel.fileListResult.observe(this) {
            if (it?.list.isNullOrEmpty()) {
                adapter?.apply {
                    setEmptyView(R.layout.empty_view)
                }
                // The empty state uses a linear layout; the else branch restores the three-column
                // grid once items arrive.
                mDataBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
                mDataBinding.cvSearch.gone()
            } else {
                adapter?.removeEmptyView()
                mDataBinding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
                mDataBinding.cvSearch.visible()
            }
            adapter?.setList(it?.list)
        }

        // On true, VIP info is refreshed and the picker chosen by pendingAction opens; a value of
        // 0 opens nothing. On false, no picker opens.
        mViewModel.freeSizeState.observe(this) {
            if (it) {
                // 拉取会员信息
                mViewModel.getVipInfo()
                when (pendingAction) {
                    1 -> requestFilePermission()
                    2 -> requestImagePermission()
                    3 -> requestVideoPermission()
                }
            }
            // Either answer ends the pending pick, so a later answer can't open a stale picker.
            pendingAction = 0
        }
    }
    override fun initView() {
        // 设置状态栏
        ImmersionBar.with(this).statusBarView(mDataBinding.divider).statusBarDarkFont(true).init()
        mDataBinding.middleCard.setOnClickListener {
            startActivity(Intent(requireContext(), FileTransferActivity::class.java))
        }

        mDataBinding.actionText.setOnClickListener {
            startActivity(Intent(requireContext(), VipActivity::class.java))
        }

        // 支持 SpannableString 点击
        mDataBinding.tvPath.movementMethod = LinkMovementMethod.getInstance()
        // 移除 TextView 原有的点击态高亮变色
        mDataBinding.tvPath.highlightColor = Color.TRANSPARENT

        // The icon_batch child view is registered before the listeners are attached so that its
        // taps reach the child-click listener.
        adapter = FileAdapter().apply {
            // 先添加 ItemChildClick
            addChildClickViewIds(R.id.icon_batch)

            // Only items with file_type 1 are treated as folders; taps on any other item do
            // nothing here. The folder is pushed onto pathList before buildPathText runs, so it
            // appears as the last breadcrumb segment. parentId is set before the reload.
            setOnItemClickListener { _, _, position ->
                getItem(position).apply {
                    if (file_type == 1) {
                        val folderId = id
                        if (folderId != null) {
                            pathList.add(this)
                            mDataBinding.tvPath.visible()
                            mDataBinding.tvPath.text = buildPathText()
                            mViewModel.parentId = folderId
                            mViewModel.getFileList()
                        } else {
                            // A folder without an id only shows a toast; the path and parentId
                            // stay unchanged.
                            ToastUtil.showShort("文件夹读取错误")
                        }
                    }
                }
            }

            // icon_batch is the only registered child id, and showMoreMenu acts only on that id.
            setOnItemChildClickListener { _, view, position ->
                showMoreMenu(this, view, getItem(position))
            }
        }
        mDataBinding.recyclerView.adapter = adapter
        // 3列网格布局
        mDataBinding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        mDataBinding.blFrameLayout.setOnClickListener {
            showAddMenu()
        }
        // Search needs a bound account. The current folder id is passed as the "parentId" extra,
        // so the search starts from the folder being viewed.
        mDataBinding.cvSearch.setOnClickListener {
            if (!UserInfoManager.instance.isAnyAccountBound()) {
                UserInfoManager.showLoginDialog(requireContext()) {
                    startActivity(Intent(requireContext(), SmsLoginActivity::class.java))
                }
                return@setOnClickListener
            }
            val intent = Intent(requireContext(), FileSearchActivity::class.java)
            // 传递当前文件夹ID
            intent.putExtra("parentId", mViewModel.parentId)
            startActivity(intent)
        }

        // Starts at the root on every view creation. The unlock card is shown only to non-members
        // while payment is open; the same check is repeated in both ad event handlers.
        resetToRoot()
        if (!com.jallenia.base.config.ProjectConfig.getConfig().isMember &&
            com.jallenia.base.config.ProjectConfig.getConfig().isOpenPay) {
            // 显示解锁卡片
            mDataBinding.cvUnlock.visible()
        } else {
            // 隐藏解锁卡片
            mDataBinding.cvUnlock.gone()
        }
    }

    /**
     * The ad slot is hidden in ad-free mode. The childCount check loads a feed only into an empty
     * container, so returning to the fragment doesn't add a second ad.
     */
    override fun lazyLoadData() {
        if (ProjectConfig.getConfig().isADFree) {
            mDataBinding.adContent.gone()
        } else {
            mDataBinding.adContent.visible()
            if (mDataBinding.adContent.childCount == 0) {
                adStartFeed(mDataBinding.adContent)
            }
        }
    }
    /**
     * Clears the breadcrumb and returns to the root, but fetches only when an account is bound.
     * Without one, the list keeps whatever it showed until onResume clears it.
     */
    private fun resetToRoot() {
        pathList.clear()
        mDataBinding.tvPath.gone()
        // 从上一级目录重来，使用根目录ID
        mViewModel.parentId = 0
        if (UserInfoManager.instance.isAnyAccountBound()) {
            mViewModel.getFileList()
        }
    }

    /**
     * The result is "全部文件" followed by " > name" for each opened folder. With pathList [A, B] it
     * reads "全部文件 > A > B". Tapping the root resets to the root, but only when an account is
     * bound; tapping a folder goes back to that folder (NavigateFolderAction).
     */
    internal fun buildPathText(): SpanBuilder {
        // Builds the spans in order: the black root segment, then a " > " separator and a colored
        // clickable segment for each entry in pathList.
        return span {
            span("全部文件") { applySpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onSpanClick()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.BLACK
                    }
                }
            ) }
            // 遍历列表并为路径段格式化
            pathList.forEach { item ->
                text(" > ") // 在每个文件夹名称前添加分隔符
                span(item.name.toString()) { applySpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            NavigateFolderAction(this@FileFragment, item)()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color =
                                resources.getColor(R.color.color_1570EF)
                        }
                    }
                ) }
            }
        }.build()
    }

    /** Tapping the root segment of the breadcrumb. */
    internal fun onSpanClick() {
        // An unbound user gets the login dialog instead of a reset, so the breadcrumb is not
        // cleared behind it.
        if (!UserInfoManager.instance.isAnyAccountBound()) {
            UserInfoManager.showLoginDialog(requireContext()) {
                startActivity(Intent(requireContext(), SmsLoginActivity::class.java))
            }
            return
        }
        resetToRoot()
    }

    /**
     * Delivered on the main thread, so it can touch views directly. It hides the ad slot, drops
     * back to the root folder and re-evaluates the unlock card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        mDataBinding.adContent.gone()
        resetToRoot()
        if (!com.jallenia.base.config.ProjectConfig.getConfig().isMember &&
            com.jallenia.base.config.ProjectConfig.getConfig().isOpenPay) {
            // 显示解锁卡片
            mDataBinding.cvUnlock.visible()

        } else {
            // 隐藏解锁卡片
            mDataBinding.cvUnlock.gone()
        }
    }

    /**
     * Runs on every resume, so the list and VIP state are reloaded each time the user returns.
     * Without a bound account, it sets the same empty state as the observer's empty branch, with
     * the list cleared.
     */
    override fun onResume() {
        super.onResume()
        if (UserInfoManager.instance.isAnyAccountBound()) {
            mViewModel.getFileList()
            mViewModel.getVipInfo()
        } else {
            adapter?.setList(null)
            adapter?.setEmptyView(R.layout.empty_view)
            mDataBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            mDataBinding.cvSearch.gone()
        }
    }

    /**
     * The opposite of the remove handler: it shows the ad slot and loads a feed only if the
     * container is still empty, then resets to the root and re-evaluates the unlock card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        mDataBinding.adContent.visible()
        if (mDataBinding.adContent.childCount == 0) {
            adStartFeed(mDataBinding.adContent)
        }
        resetToRoot()
        if (!com.jallenia.base.config.ProjectConfig.getConfig().isMember &&
            com.jallenia.base.config.ProjectConfig.getConfig().isOpenPay) {
            // 显示解锁卡片
            mDataBinding.cvUnlock.visible()
        } else {
            // 隐藏解锁卡片
            mDataBinding.cvUnlock.gone()
        }
    }
    /**
     * 显示弹窗
     */
    private fun showMoreMenu(adapter: FileAdapter, view: View?, bean: FileListBean) {
        // A null view has no id to match, so no menu is shown.
        if (view == null) {
            return
        }
        when (view.id) {
            R.id.icon_batch -> {
                // 处理图标的点击事件
                val filePopWindow = FileMorePopWindow(adapter.context)
                filePopWindow.listener = object : FileMoreListener {
                        override fun onDelete() {
                            DialogHelper.showConfirmDialog(requireActivity(), "文件删除", "文件删除会把该文件直接删除且无法恢复，确定删除？", DeleteItemAction(bean, this@FileFragment))
                        }

                        override fun onRename() {
                            DialogHelper.showInputDialogWithValue(requireActivity(), "文件重命名", "请输入文件或文件夹名称",
                                bean.name, RenameItemCallback(bean, this@FileFragment)
                            )
                        }
                    }
                filePopWindow.showPopupWindow(view)
            }
        }
    }
    /**
     * 显示弹窗
     */
    private fun showAddMenu() {
        // Each upload path checks for a bound account first and returns after showing the login
        // dialog.
        DialogHelper.showAddFileDialog(requireActivity(), object : ActionCallbacks {
                // Creating a folder needs a bound account; the entered name is handed to
                // CreateFolderCallback.
                override fun onNewFolder() {
                    if (!UserInfoManager.instance.isAnyAccountBound()) {
                        UserInfoManager.showLoginDialog(requireContext()) {
                            startActivity(Intent(requireContext(), SmsLoginActivity::class.java))
                        }
                        return
                    }
                    // 新建文件夹
                    DialogHelper.showInputDialog(requireActivity(), "新建文件夹名称", "请输入文件夹名称", CreateFolderCallback(this@FileFragment))
                }

                override fun onUploadVideo() {
                    if (!UserInfoManager.instance.isAnyAccountBound()) {
                        UserInfoManager.showLoginDialog(requireContext()) {
                            startActivity(Intent(requireContext(), SmsLoginActivity::class.java))
                        }
                        return
                    }
                    // In ad-free mode the picker opens at once and pendingAction is left
                    // unchanged. The free-size request made when isBlackAd is set therefore opens
                    // no picker, because its observer sees pendingAction 0; it only refreshes VIP
                    // info on true.
                    if (com.jallenia.base.config.ProjectConfig.getConfig().isADFree) {
                        // 去广告功能已开启
                        if (com.jallenia.base.config.ProjectConfig.getConfig().isBlackAd) {
                            mViewModel.getFreeSizeByVideo()
                        }
                        requestVideoPermission()
                    } else {
                        // 检查免广告次数
                        if (UserInfoManager.instance.getUploadFreeAdCount() == 0) {
                            // 免广告次数已用完，显示广告
                            startRewardVideoAD(onReward = PendingVideoPickAction(this@FileFragment))
                        } else {
                            // 还有免费次数
                            pendingAction = 3
                            mViewModel.getFreeSizeByVideo()
                        }
                    }

                }

                override fun onUploadImage() {
                    if (!UserInfoManager.instance.isAnyAccountBound()) {
                        UserInfoManager.showLoginDialog(requireContext()) {
                            startActivity(Intent(requireContext(), SmsLoginActivity::class.java))
                        }
                        return
                    }
                    // Same flow as video, with pendingAction 2. All three upload types call
                    // getFreeSizeByVideo for the free-size check.
                    if (com.jallenia.base.config.ProjectConfig.getConfig().isADFree) {
                        // 去广告功能已开启
                        if (com.jallenia.base.config.ProjectConfig.getConfig().isBlackAd) {
                            mViewModel.getFreeSizeByVideo()
                        }
                        requestImagePermission()
                    } else {
                        // 检查免广告次数
                        if (UserInfoManager.instance.getUploadFreeAdCount() == 0) {
                            // 免广告次数已用完，显示广告
                            startRewardVideoAD(onReward = PendingImagePickAction(this@FileFragment))
                        } else {
                            // 还有免费次数
                            pendingAction = 2
                            mViewModel.getFreeSizeByVideo()
                        }
                    }
                }

                override fun onUploadFile() {
                    if (!UserInfoManager.instance.isAnyAccountBound()) {
                        UserInfoManager.showLoginDialog(requireContext()) {
                            startActivity(Intent(requireContext(), SmsLoginActivity::class.java))
                        }
                        return
                    }
                    // Same flow as video and image, with pendingAction 1 and the system document
                    // picker.
                    if (com.jallenia.base.config.ProjectConfig.getConfig().isADFree) {
                        // 去广告功能已开启
                        if (com.jallenia.base.config.ProjectConfig.getConfig().isBlackAd) {
                            mViewModel.getFreeSizeByVideo()
                        }
                        requestFilePermission()
                    } else {
                        // 检查免广告次数
                        if (UserInfoManager.instance.getUploadFreeAdCount() == 0) {
                            // 免广告次数已用完，显示广告
                            startRewardVideoAD(onReward = PendingFilePickAction(this@FileFragment))
                        } else {
                            // 还有免费次数
                            pendingAction = 1
                            mViewModel.getFreeSizeByVideo()
                        }
                    }
                }
            }
        )
    }

    /**
     * The picker opens only when every requested permission is granted; a partial or full denial
     * does nothing.
     */
    private fun requestFilePermission() {
        StoragePermissionHelper.requestStoragePermission(requireActivity()) { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
            if (allGranted) {
                launchFilePicker()
            }
        }
    }

    /**
     * Allows up to nine still images, with no GIFs and no camera entry. The selection goes to
     * uploadMedia; cancelling does nothing.
     */
    private fun requestImagePermission() {
        StoragePermissionHelper.requestStoragePermission(requireActivity()) { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
            if (allGranted) {
                // 打开多图选择器
                PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage()) // 只显示图片
                    .isGif(false) // 是否显示gif图片
                    .setMaxSelectNum(9) // 最大图片选择数量
                    .isDisplayCamera(false) // 是否显示拍照按钮
                    .setImageEngine(PictureEngineFactory.createEngine()) // 设置图片加载引擎
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>?) {
                            uploadMedia(result)
                        }

                        override fun onCancel() {
                        }
                    })
            }
        }
    }

    /**
     * Same setup as the image picker, but the gallery is filtered to video.
     */
    private fun requestVideoPermission() {
        StoragePermissionHelper.requestStoragePermission(requireActivity()) { allGranted: Boolean, grantedList: List<String>, deniedList: List<String> ->
            if (allGranted) {
                // 打开多视频选择器
                PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofVideo()) // 只显示视频
                    .isGif(false) // 是否显示gif图片
                    .setMaxSelectNum(9) // 最大选择数量
                    .isDisplayCamera(false) // 是否显示拍照按钮
                    .setImageEngine(PictureEngineFactory.createEngine()) // 设置图片加载引擎
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>?) {
                            uploadMedia(result)
                        }

                        override fun onCancel() {
                        }
                    })
            }
        }
    }

    /**
     * 统计所选媒体的总大小，检查上传空间后上传
     */
    internal fun uploadMedia(list: ArrayList<LocalMedia>?) {
        // A null list does nothing. Files with no size reported count as 0 bytes: sizes "100",
        // none and "250" give a total of 350. The whole selection gets one space check, and
        // UploadMediaAction receives the full list.
        if (list != null) {
            var totalSize = 0L
            for (media in list) {
                val size = FileUtils.getFileSize(App.instance.contentResolver, Uri.parse(media.path))
                totalSize += if (size.isNullOrEmpty()) 0L else size.toLong()
            }
            DialogHelper.checkCloudSpace(requireActivity(), totalSize, UploadMediaAction(list, this))
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * constructed, as the Activity Result API requires.
     */
    private val filePickerLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
        onFilePicked(result)
    }

    /**
     * 启动系统文件选择器
     */
    fun launchFilePicker() {
        // Opens the system document picker for any openable file of any MIME type. onFilePicked
        // handles both a single result URI and a multi-item clipData.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*" // 允许选择所有类型的文件
        filePickerLauncher.launch(intent)
    }

    private fun onFilePicked(result: ActivityResult?) {
        // 检查结果是否成功
        if (result == null || result.resultCode != RESULT_OK) {
            return
        }

        val data = result.data
        // 情况一：用户只选择了一个文件
        val singleUri: Uri? = data?.data

        // 情况二：用户选择了多个文件
        val clipData: ClipData? = data?.clipData

        // When a single URI is present, clipData is not read. With clipData, each URI gets its own
        // space check and action, so three picked files produce three checkUploadSpace calls;
        // items without a URI are skipped.
        if (singleUri != null) {
            DialogHelper.checkUploadSpace(requireActivity(), singleUri, UploadUriAction(this, singleUri)
            )

        } else if (clipData != null) {
            // 遍历所有选定的文件
            for (i in 0 until clipData.itemCount) {
                val uri: Uri? = clipData.getItemAt(i).uri
                uri?.let {
                    DialogHelper.checkUploadSpace(requireActivity(), it, UploadClipDataAction(clipData, this, it)
                    )
                }
            }
        }
    }

    companion object

}
