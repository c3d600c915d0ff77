/*
 * Builds and shows the app's modal dialogs. Each method inflates a layout or view binding, wires
 * its buttons, shows the dialog and returns it, so the caller can still dismiss it later. Most
 * dialogs use AppDialog with setCancelable(false), so back presses don't close them and only the
 * wired views do. The permission dialog is the exception, since it also closes on back or outside
 * taps. The two space checks compare free cloud storage from UserInfoManager against a file size,
 * then either call onCompleted or show a reminder through showConfirmDialog instead.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.jallenia.base.R
import com.jallenia.base.base.AdBaseActivity
import com.jallenia.base.config.ProjectConfig
import com.jallenia.base.util.ToastUtil
import com.didichuxing.doraemonkit.util.ClipboardUtils
import com.didichuxing.doraemonkit.util.ScreenUtils
import com.veltetia.cloudstorage.App
import com.veltetia.cloudstorage.databinding.DialogAddFileBinding
import com.veltetia.cloudstorage.databinding.DialogGuideBinding
import com.veltetia.cloudstorage.databinding.DialogToSetOpenBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DialogHelper {
    
    /**
     * Shows a two-button confirmation. A null title or message leaves the layout's own text in
     * place. Confirm closes the dialog before running onCompleted and cancel only closes it, so
     * the callback never runs on cancel.
     */
    fun showConfirmDialog(
        activity: Activity,
        title: String?,
        message: String?,
        onCompleted: () -> Unit
    ): Dialog {
        val dialog = AppDialog(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null)
        
        val titleTextView = contentView.findViewById<TextView>(R.id.tvTitle)
        val messageTextView = contentView.findViewById<TextView>(R.id.tv_message)
        val confirmButton = contentView.findViewById<Button>(R.id.btn_confirm)
        val cancelButton = contentView.findViewById<Button>(R.id.btn_cancel)
        
        title?.let { titleTextView.text = it }
        message?.let { messageTextView.text = it }
        
        confirmButton.setOnClickListener {
            dialog.dismiss()
            onCompleted()
        }
        
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.setContentView(contentView)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
    
    /**
     * Delegates with an empty preset value, which the isEmpty check skips, so the field starts
     * blank with only the hint shown.
     */
    fun showInputDialog(
        activity: Activity,
        title: String?,
        hint: String?,
        onCompleted: (String) -> Unit
    ): Dialog {
        return showInputDialogWithValue(activity, title, hint, "", onCompleted)
    }
    
    fun showInputDialogWithValue(
        activity: Activity,
        title: String?,
        hint: String?,
        value: String?,
        onCompleted: (String) -> Unit
    ): Dialog {
        val dialog = AppDialog(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_folder_name, null)
        
        val titleTextView = contentView.findViewById<TextView>(R.id.tvTitle)
        val inputEditText = contentView.findViewById<EditText>(R.id.et)
        val confirmButton = contentView.findViewById<Button>(R.id.btn_confirm)
        val cancelButton = contentView.findViewById<Button>(R.id.btn_cancel)
        
        inputEditText?.setHint(hint)
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the field untouched.
        if (!TextUtils.isEmpty(value)) {
            inputEditText.setText(value)
        }
        title?.let { titleTextView.text = it }
        
        // Input is trimmed before the check, so whitespace-only text like "  " counts as empty and
        // the toast shows while the dialog stays open. Otherwise the trimmed text, such as "docs"
        // from " docs ", goes to onCompleted after dismissal.
        confirmButton.setOnClickListener {
            val inputText = inputEditText.text.toString().trim()
            if (inputText.isEmpty()) {
                ToastUtil.showShort("请输入文件夹名称")
            } else {
                dialog.dismiss()
                onCompleted(inputText)
            }
        }
        
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.setContentView(contentView)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
    
    /**
     * Confirm/cancel pair using the top-style layout, with no title or message arguments. The
     * cancel view's id comes from the ad module's R class rather than the base one.
     */
    fun showConfirmWithCancel(
        activity: Activity,
        onCompleted: () -> Unit
    ): Dialog {
        val dialog = AppDialog(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_top, null)
        
        val confirmTextView = contentView.findViewById<TextView>(R.id.tv_confirm)
        val cancelTextView = contentView.findViewById<TextView>(com.jallenia.ad.R.id.tv_cancel)
        
        confirmTextView.setOnClickListener {
            dialog.dismiss()
            onCompleted()
        }
        
        cancelTextView.setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.setContentView(contentView)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
    
    /**
     * Full-screen dialog in the bottom theme. Tapping the content area calls onGet and the close
     * icon calls onClose, each after the dialog is dismissed.
     */
    fun showGuideDialog(
        activity: AdBaseActivity<*, *>,
        onGet: () -> Unit,
        onClose: () -> Unit
    ): Dialog {
        val dialog = Dialog(activity, R.style.BottomDialogTheme)
        val binding = DialogGuideBinding.inflate(activity.layoutInflater)
        // When ad icons are enabled, an ad feed loads into shapeRoot and the close icon stays
        // hidden until the countdown ends, so meanwhile the only exit is tapping the content.
        // Otherwise the close icon keeps its layout visibility.
        if (ProjectConfig.config.isShowAdIcon) {
            activity.adStartFeed(binding.shapeRoot)
            binding.ivAd.visible()
            binding.ivClose.gone()
            binding.tvCountdown.visible()
            // The coroutine belongs to the activity's lifecycleScope, not the dialog. It stops
            // when the activity is destroyed but keeps running if the dialog is dismissed first.
            // Four one-second delays pass before ivClose appears.
            activity.lifecycleScope.launch {
                // Count down 3..0 one second apart before the close button appears
                for (i in 0 until 4) {
                    delay(1000)
                    binding.tvCountdown.text = (3 - i).toString()
                }
                binding.ivClose.visible()
                binding.tvCountdown.gone()
            }
        } else {
            binding.ivAd.gone()
        }
        
        binding.ivClose.setOnClickListener {
            dialog.dismiss()
            onClose()
        }
        binding.shapeContent.setOnClickListener {
            dialog.dismiss()
            onGet()
        }
        
        dialog.setContentView(binding.root)
        // The window size is set once the dialog is shown, which makes the content fill the screen
        // instead of wrapping.
        dialog.setOnShowListener { dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
    
    /**
     * Shows the support contact line, built as a prefix plus the number, and copies only the
     * number to the clipboard.
     */
    fun showCustomerServiceDialog(activity: Activity): Dialog {
        val dialog = AppDialog(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_customer_service, null)
        
        val copyButton = contentView.findViewById<View>(R.id.btn_copy)
        val qqTextView = contentView.findViewById<TextView>(R.id.tv_qq)
        val closeImageView = contentView.findViewById<View>(R.id.iv_close)
        
        val qqLabelPrefix = "官方客服QQ："
        val qqNumber = "123456789"
        val qqDisplayText = qqLabelPrefix + qqNumber
        
        qqTextView.text = qqDisplayText
        
        // A tap anywhere on the root view closes the dialog, while setCancelable(false) below
        // still blocks the back button.
        contentView.setOnClickListener {
            dialog.dismiss()
        }
        
        closeImageView.setOnClickListener {
            dialog.dismiss()
        }
        
        // The dialog closes before copying. If copying throws, the stack trace is printed and no
        // success toast appears.
        copyButton.setOnClickListener {
            dialog.dismiss()
            try {
                ClipboardUtils.copyText(qqNumber)
                ToastUtil.showShort("复制成功")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        dialog.setContentView(contentView)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
    
    fun showUnregisterDialog(
        activity: Activity,
        onCompleted: () -> Unit
    ): Dialog {
        val dialog = AppDialog(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_unregister, null)
        
        val titleTextView = contentView.findViewById<TextView>(com.jallenia.ad.R.id.tv_title)
        val confirmTextView = contentView.findViewById<TextView>(R.id.tv_confirm)
        val cancelTextView = contentView.findViewById<TextView>(com.jallenia.ad.R.id.tv_cancel)
        
        // span builds styled text in which plain segments alternate with three highlighted words,
        // all colored with the same hex value.
        titleTextView.text = span {
            text("注销账号将")
            span("清空") {
                foregroundColor("#28B3FF".toColor())
            }
            text("您的")
            span("信息") {
                foregroundColor("#28B3FF".toColor())
            }
            text("，此操作")
            span("不可逆") {
                foregroundColor("#28B3FF".toColor())
            }
            text("，确定注销吗？")
        }
        
        confirmTextView.setOnClickListener {
            dialog.dismiss()
            onCompleted()
        }
        
        cancelTextView.setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.setContentView(contentView)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
    
    /**
     * Single-button info dialog whose message is a three-line numbered list built with span. The
     * "\n" text segments start each new line, and each number and key phrase share one highlight
     * color.
     */
    fun showOkDialog(activity: Activity): Dialog {
        val dialog = AppDialog(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_ok, null)
        
        val okButton = contentView.findViewById<Button>(R.id.btn_confirm)
        val titleTextView = contentView.findViewById<TextView>(R.id.tv_message)
        
        titleTextView.text = span {
            val highlightColor = "#2D87F4"
            span("1.") {
                foregroundColor(highlightColor.toColor())
            }
            text("请在保有")
            span("1年有效期") {
                foregroundColor(highlightColor.toColor())
            }
            text("的邮箱中填写密钥邮箱")
            text("\n")
            span("2.") {
                foregroundColor(highlightColor.toColor())
            }
            text("收到的密钥格式为")
            span("SKM-开头+5个数字+5个字母") {
                foregroundColor(highlightColor.toColor())
            }
            text("\n")
            span("3.") {
                foregroundColor(highlightColor.toColor())
            }
            text("若有问题，可联系客服")
        }
        
        okButton.setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.setContentView(contentView)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
    
    /**
     * Notice pinned to the top of the screen, with a transparent background, no dimming and a
     * width 60 pixels narrower than the screen, for example 1020 on a 1080-wide screen. It keeps
     * the default cancelable setting and nothing here dismisses it, so closing it is left to the
     * caller through the returned Dialog.
     */
    fun showTopDialog(context: Context): Dialog {
        val dialog = Dialog(context)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_top, null)
        
        if (dialog.window != null) {
            val backgroundColor = ContextCompat.getColor(context, R.color.tran)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(backgroundColor))
        }
        if (dialog.window != null) {
            dialog.window!!.setDimAmount(0f)
        }
        
        dialog.setContentView(contentView)
        dialog.show()
        
        // The layout attributes are edited after show() and then written back to the window, which
        // applies the top gravity, the width and the AnimTop animation to the displayed dialog.
        val layoutParams = dialog.window?.attributes
        layoutParams?.gravity = android.view.Gravity.TOP
        layoutParams?.width = ScreenUtils.getScreenWidth() - 60
        layoutParams?.windowAnimations = R.style.AnimTop
        
        dialog.window?.attributes = layoutParams
        return dialog
    }
    
    /**
     * Asks the user to open system settings for a revoked permission. Only STORAGE and
     * ALL_FILE_MANAGER change the message, and any other type keeps the layout's default text.
     * Unlike the other confirm dialogs, onConfirm runs before dismissal, and back or outside taps
     * also close this one.
     */
    fun showPermissionSettingDialog(
        context: Activity,
        permissionType: PermissionType,
        onConfirm: () -> Unit
    ): Dialog {
        val dialog = Dialog(context)
        val binding = DialogToSetOpenBinding.inflate(context.layoutInflater)
        
        when (permissionType) {
            PermissionType.STORAGE -> binding.tvContent.text = "读写权限已关闭，是否前往设置中打开"
            PermissionType.ALL_FILE_MANAGER -> binding.tvContent.text = "所有文件访问权限已关闭，是否前往设置中打开"
            else -> {}
        }
        
        binding.tvConfirm.setOnClickListener {
            onConfirm()
            dialog.dismiss()
        }
        
        binding.tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.tran)))
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        return dialog
    }
    
    /**
     * Gate before uploading fileSize. If free space minus fileSize is negative, a reminder dialog
     * replaces the upload and onCompleted never runs. With 100 free and 150 requested, 100 - 150 =
     * -50 and the dialog shows; with 150 free the result is 0 and the upload passes. The message
     * mentions upgrading only when payment is enabled, and confirming the reminder only closes it.
     */
    fun checkCloudSpace(
        activity: Activity,
        fileSize: Long,
        onCompleted: () -> Unit
    ) {
        val availableSpace = UserInfoManager.getFreeStorageSize().toLong()
        if (availableSpace - fileSize < 0) {
            val confirmTitle = "提醒"
            val confirmContent = if (ProjectConfig.config.isOpenPay)
                "您的云空间不足，请删除文件或升级会员，否则无法继续上传"
            else
                "您的云空间不足，请删除文件，否则无法继续上传"
            
            showConfirmDialog(activity, confirmTitle, confirmContent) { }
        } else {
            onCompleted()
        }
    }
    
    /**
     * Same gate as checkCloudSpace, but the size is read from the content URI through FileUtils. A
     * null or empty size string counts as 0, so such a file passes whenever free space isn't
     * negative.
     */
    fun checkUploadSpace(
        activity: Activity,
        uri: Uri,
        onCompleted: () -> Unit
    ) {
        val fileSizeStr = FileUtils.getFileSize(App.instance.getContentResolver(), uri)
        val fileSize = fileSizeStr?.takeIf { it.isNotEmpty() }?.toLong() ?: 0
        val space = UserInfoManager.getFreeStorageSize().toLong() - fileSize
        if (space < 0) {
            val confirmTitle = "提醒"
            val confirmContent = if (ProjectConfig.config.isOpenPay)
                "您的云空间不足，请删除文件或升级会员，否则无法继续上传"
            else
                "您的云空间不足，请删除文件，否则无法继续上传"
            
            showConfirmDialog(activity, confirmTitle, confirmContent) { }
        } else {
            onCompleted()
        }
    }
    
    /**
     * Menu of create and upload actions, in which each option calls its listener method and then
     * dismisses the dialog.
     */
    fun showAddFileDialog(
        activity: Activity,
        listener: ActionCallbacks
    ): Dialog {
        val dialog = AppDialog(activity)
        val binding = DialogAddFileBinding.inflate(activity.layoutInflater)
        
        // The ad marker appears on the three upload entries only for non-VIP users when ad icons
        // are enabled. In every other case any left drawable is cleared.
        if (ProjectConfig.config.isShowAdIcon && !UserInfoManager.isVip()) {
            binding.tvUploadFile.showDrawableLeft(R.drawable.ic_noad)
            binding.tvUploadPic.showDrawableLeft(R.drawable.ic_noad)
            binding.tvUploadVideo.showDrawableLeft(R.drawable.ic_noad)
        } else {
            binding.tvUploadFile.clearDrawableLeft()
            binding.tvUploadPic.clearDrawableLeft()
            binding.tvUploadVideo.clearDrawableLeft()
        }
        
        // Handlers are bound by view: tvFirstOption creates a folder, while llFirstOption,
        // llSecondOption and llThirdOption map to video, image and file uploads in that order.
        binding.tvFirstOption.setOnClickListener {
            listener.onNewFolder()
            dialog.dismiss()
        }
        
        binding.llFirstOption.setOnClickListener {
            listener.onUploadVideo()
            dialog.dismiss()
        }
        
        binding.llSecondOption.setOnClickListener {
            listener.onUploadImage()
            dialog.dismiss()
        }
        
        binding.llThirdOption.setOnClickListener {
            listener.onUploadFile()
            dialog.dismiss()
        }
        
        binding.ivClose.setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.setContentView(binding.root)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

}
